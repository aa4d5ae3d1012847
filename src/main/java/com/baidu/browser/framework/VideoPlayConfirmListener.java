package com.baidu.browser.framework;

import android.content.DialogInterface;

/**
 * The positive button of the speed-mode notice shown before a video plays: the video plays.
 */
public final class VideoPlayConfirmListener implements DialogInterface.OnClickListener {
    private final DownloadRouter router;
    private final String videoUrl;

    public VideoPlayConfirmListener(DownloadRouter router, String videoUrl) {
        this.router = router;
        this.videoUrl = videoUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        router.playVideo(videoUrl);
    }
}
