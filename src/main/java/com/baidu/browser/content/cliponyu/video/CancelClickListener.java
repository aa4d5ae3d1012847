package com.baidu.browser.content.cliponyu.video;

import android.view.View;

/**
 * "Cancel" while the player downloads: stops the download and closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {
    final BdCliponyuCyberDownloadActivity activity;

    CancelClickListener(BdCliponyuCyberDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDownload();
    }
}
