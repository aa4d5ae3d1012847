/*
 * Runnable that opens the download screen from BrowserActivity's activity instance; run() does not
 * read the stored FrameController.
 */
package com.baidu.browser.framework;

import com.baidu.browser.downloads.DownloadActivity;
import com.baidu.browser.inter.BrowserActivity;

final class OpenDownloadsTask implements Runnable {
    final FrameController frame;

    OpenDownloadsTask(FrameController frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        DownloadActivity.open(BrowserActivity.activityInstance);
    }
}
