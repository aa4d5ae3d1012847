/*
 * Turns load-request outcomes into state changes on one VideoListFragment, keyed by message code.
 * Code 0 carries new VideoCardData for handleLoadResult. Code 1 re-syncs the view without new data
 * and then shows the error toast. Code 4 either toasts over the existing rows or shows the error
 * page.
 */
package com.baidu.browser.content.video.detailnative;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.ToastUtil;

final class VideoListHandler extends Handler {

    final VideoListFragment fragment;

    VideoListHandler(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                VideoListFragment.handleLoadResult(fragment, (VideoCardData) msg.obj);
                break;
            case 1:
                // Passing null leaves cardData as it was and only re-syncs the list and the empty
                // view.
                VideoListFragment.handleLoadResult(fragment, null);

                if (fragment.cardData != null && fragment.cardData.getData() != null
                        && fragment.cardData.getData().isEmpty()) {
                    // 数据为空才显示异常页
                    fragment.showEmptyView(BdVideoDetailNativeEmptyView.STATE_ERROR);
                }

                // 弹出toast
                fragment.showLoadError();
                break;
            case 4:
                // Rows already shown are kept, and the toast appears only if the activity is in
                // front and this is the current tab. With no rows, the error page is shown.
                if (fragment.cardData != null && fragment.cardData.getData().size() > 0) {
                    if (BdVideoDetailNativeActivity.isInForeground()
                            && BdVideoDetailNativeActivity.isCurrentTab(
                                    fragment.loadMode)) {
                        ToastUtil.show(
                                BdApplication.getInstance().getResources()
                                        .getString(R.string.e1),
                                        Toast.LENGTH_SHORT);
                    }
                } else {
                    // 显示错误页
                    fragment.showEmptyView(BdVideoDetailNativeEmptyView.STATE_ERROR);
                }
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
