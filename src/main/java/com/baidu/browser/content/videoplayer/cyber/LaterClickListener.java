package com.baidu.browser.content.videoplayer.cyber;

import android.view.View;

/**
 * "Later" in the player download dialog: closes it and plays the video with the original player.
 */
final class LaterClickListener implements View.OnClickListener {

    final BdCyberDownloadActivity activity;

    LaterClickListener(BdCyberDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitActivity();
    }
}
