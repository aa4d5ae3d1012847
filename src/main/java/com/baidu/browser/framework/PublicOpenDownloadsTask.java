/*
 * Public runnable that opens the download screen from BrowserActivity's activity instance; run()
 * does not use the FrameController it keeps.
 */
package com.baidu.browser.framework;

import com.baidu.browser.downloads.DownloadActivity;
import com.baidu.browser.inter.BrowserActivity;

public final class PublicOpenDownloadsTask implements Runnable {
    final FrameController frame;

    public PublicOpenDownloadsTask(FrameController frame) {
        this.frame = frame;
    }

    @Override
    public final void run() {
        DownloadActivity.open(BrowserActivity.activityInstance);
    }
}
