/*
 * Delivers installer download events to the download activity currently shown. Message 0 carries
 * progress in arg1 and arg2, and message 1 carries the final status in arg1 and progress in arg2
 * and obj. Events are dropped when no such activity exists.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.content.news.BdNewsOriginActivity;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.downloads.DownloadStatus;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.Logger;

final class DownloadHandler extends Handler {
    final BdCyberDownloadActivity activity;

    DownloadHandler(BdCyberDownloadActivity cyberDownloadActivity) {
        this.activity = cyberDownloadActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (BdCyberDownloadActivity.currentInstance != null) {
                    BdCyberDownloadActivity.currentInstance.updateProgress(msg.arg1, msg.arg2);
                    return;
                }
                return;
            case 1:
                if (BdCyberDownloadActivity.currentInstance != null) {
                    BdCyberDownloadActivity downloadActivity = BdCyberDownloadActivity.currentInstance;
                    int error = msg.arg1;
                    // obj must hold an Integer, or the cast fails.
                    downloadActivity.updateProgress(msg.arg2, ((Integer) msg.obj).intValue());
                    // On success the activity closes and either opens the football page when one
                    // was requested or plays the launcher's stored video url. A failure is only
                    // logged, and the activity stays open.
                    if (DownloadStatus.isSuccess(error)) {
                        downloadActivity.finish();
                        if (downloadActivity.from != null && downloadActivity.from.equals("football") && downloadActivity.htmlUrl != null) {
                            BdNewsOriginActivity.start(BrowserActivity.activityInstance, downloadActivity.htmlUrl);
                            return;
                        }
                        VideoPlayerLauncher.getInstance().playCyberDefault(VideoPlayerLauncher.getInstance().videoUrl);
                        return;
                    }
                    Logger.debug("download error ! status " + error);
                }
                return;
            default:
                return;
        }
    }
}
