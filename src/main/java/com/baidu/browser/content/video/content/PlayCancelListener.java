package com.baidu.browser.content.video.content;

import android.content.DialogInterface;

/**
 * "Cancel" in the mobile-data warning: the video is not played.
 */
final class PlayCancelListener implements DialogInterface.OnClickListener {

    final BdVideoDetailActivity activity;

    PlayCancelListener(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissMobileDialog();
    }
}
