package com.baidu.browser.content.video.content;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.baidu.browser.util.NetworkUtil;

/**
 * The video detail page's main-thread messages: a changed text selection in the page shows or
 * hides the copy bar, and a load without network offers to try again.
 */
final class DetailHandler extends Handler {

    /** The page's text selection changed; obj holds the selected text. */
    static final int MSG_SELECTION = 1;
    /** A load was asked for without a network. */
    static final int MSG_NO_NETWORK = 2048;

    final BdVideoDetailActivity activity;

    DetailHandler(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SELECTION:
                if (TextUtils.isEmpty((String) msg.obj)) {
                    activity.hideCopyBar();
                } else {
                    activity.copyBar.setVisibility(View.VISIBLE);
                }
                break;
            case MSG_NO_NETWORK:
                NetworkUtil.showNoNetworkTip(activity, new Runnable() {
                    @Override
                    public void run() {
                        activity.webViewReload();
                    }
                });
                break;
            default:
                break;
        }
    }
}
