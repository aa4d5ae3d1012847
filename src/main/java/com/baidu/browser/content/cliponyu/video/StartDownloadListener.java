/*
 * Handles the Download button. It swaps the tip panel for the progress panel at 0 of the known
 * size, then initialises DownloadManager, stores the video URL in the session and asks the
 * installer to download.
 */
package com.baidu.browser.content.cliponyu.video;

import android.view.View;

import com.baidu.browser.content.videoplayer.cyber.CyberPlayerInstaller;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.stat.StatReporter;

final class StartDownloadListener implements View.OnClickListener {
    final BdCliponyuCyberDownloadActivity activity;

    StartDownloadListener(final BdCliponyuCyberDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tipContent.setVisibility(View.GONE);
        activity.downloadingContent.setVisibility(View.VISIBLE);
        activity.bottomTip.setVisibility(View.GONE);
        activity.cancelButton.setVisibility(View.VISIBLE);
        // Shows 0 of fileSize right away, before any progress arrives.
        activity.updateProgress(0, activity.fileSize);

        DownloadManager.init(activity);
        // The URL is stored before requestDownload, and cancelDownload later cancels by this same
        // session URL.
        CyberVideoSession.getInstance().setDownloadUrl(activity.videoUrl);
        CyberPlayerInstaller.getInstance().ready = true;
        CyberPlayerInstaller.getInstance().requestDownload();

        StatReporter.getInstance();
        // The tracking event is sent with no extra arguments.
        StatReporter.track("290113-2", new String[]{});
    }
}
