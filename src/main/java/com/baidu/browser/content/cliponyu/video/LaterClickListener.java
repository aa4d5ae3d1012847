package com.baidu.browser.content.cliponyu.video;

import android.view.View;

/**
 * "Later" in the player download dialog: closes it without downloading, as cancelled, so the
 * live page offers the download again.
 */
final class LaterClickListener implements View.OnClickListener {
    final BdCliponyuCyberDownloadActivity activity;

    LaterClickListener(BdCliponyuCyberDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishCanceled();
    }
}
