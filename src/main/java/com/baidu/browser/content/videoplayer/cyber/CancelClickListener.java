package com.baidu.browser.content.videoplayer.cyber;

import android.view.View;

/**
 * "Cancel" while the player downloads: stops the download and closes the dialog.
 */
final class CancelClickListener implements View.OnClickListener {

    final BdCyberDownloadActivity activity;

    CancelClickListener(BdCyberDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDownload();
    }
}
