/*
 * When the user agrees to play over mobile data, closes the warning and schedules the activity's
 * shared play runnable with the chosen source.
 */
package com.baidu.browser.content.video.content;

import android.content.DialogInterface;

/**
 * "Play" in the mobile-data warning: plays the video anyway.
 */
final class PlayConfirmListener implements DialogInterface.OnClickListener {

    final BdVideoDetailActivity activity;
    final String videoSrc;

    PlayConfirmListener(BdVideoDetailActivity activity, String videoSrc) {
        this.activity = activity;
        this.videoSrc = videoSrc;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissMobileDialog();
        activity.pendingPlayUrl = videoSrc;
        // Removing any earlier post first means a quick second confirmation plays the video once,
        // not twice.
        activity.handler.removeCallbacks(activity.playRunnable);
        activity.handler.postDelayed(activity.playRunnable, 20);
    }
}
