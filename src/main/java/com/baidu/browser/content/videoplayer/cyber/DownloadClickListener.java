/*
 * Restarts the player package download when the download activity's button is clicked: it shows
 * the downloading view, stores the activity's url, and clears the installer's ready and checked
 * flags before requesting the download.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.view.View;

final class DownloadClickListener implements View.OnClickListener {
    final BdCyberDownloadActivity activity;

    DownloadClickListener(BdCyberDownloadActivity cyberDownloadActivity) {
        this.activity = cyberDownloadActivity;
    }

    @Override
    public final void onClick(View v) {
        BdCyberDownloadActivity.showDownloadingView(this.activity);
        CyberVideoSession.getInstance().setDownloadUrl(this.activity.url);
        CyberPlayerInstaller.getInstance().ready = false;
        CyberPlayerInstaller.getInstance().checked = false;
        CyberPlayerInstaller.getInstance().requestDownload();
    }
}
