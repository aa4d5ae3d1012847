/*
 * Receives a topic's picture list. On success it replaces the activity's picPaths and builds the
 * pager. On error it shows a toast and closes the activity.
 */
package com.baidu.browser.content.picture;

import com.baidu.browser.content.football.datamode.TopicPic;
import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToastUtil;

/** The pictures of a football topic arrive: the viewer shows them, with its download button. */
final class TopicPicCallback extends NewsRequestCallback {

    private final BdPhotoExplorerActivity activity;

    TopicPicCallback(BdPhotoExplorerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadSuccess(Object data) {
        TopicPic pics = (TopicPic) data;
        // An activity that is already finishing, or a missing or empty list, closes the viewer
        // instead of building an empty pager.
        if (activity.isFinishing() || pics.data == null || pics.data.isEmpty()) {
            activity.finish();
            return;
        }
        activity.picPaths.clear();
        activity.picPaths.addAll(pics.data);
        activity.setupPager();
        activity.setDownloadButtonVisible(false);
    }

    @Override
    public void onLoadError(com.a.a.al error) {
        ToastUtil.show(R.string.e0);
        activity.finish();
    }
}
