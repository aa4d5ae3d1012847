/*
 * Handles taps on a BdCyberBaseView's play button by reading the controller's state and choosing
 * to restart, start, pause or resume, then adjusting the button image, loading overlay and
 * progress updates.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.view.View;

import com.baidu.browser.inteo.R;

final class PlayPauseClickListener implements View.OnClickListener {
    final BdCyberBaseView baseView;

    PlayPauseClickListener(BdCyberBaseView baseView) {
        this.baseView = baseView;
    }

    @Override
    public final void onClick(View view) {
        boolean isPlaying = baseView.mController.isPlaying();
        PlayerState status = baseView.mController.status;
        new StringBuilder("isPlaying = ").append(isPlaying).append(", current State = ").append(status);
        switch (status) {
        case COMPLETED:
            // Setting the position to 0 before startPlay makes a finished video play again from
            // its start.
            baseView.mController.currentPosition = 0;
            baseView.mController.startPlay();
            baseView.mLoadingView.hideWinPlayBtn();
            baseView.showPlayProgress();
            break;
        case ERROR:
        // ERROR and IDLE only start playback; the icon is refreshed by the updatePausePlay call at
        // the end.
        case IDLE:
            baseView.mController.startPlay();
            break;
        default:
            if (isPlaying) {
                baseView.mController.pausePlay();
                baseView.mPlayBtn.setImageResource(R.drawable.a7x);
                baseView.mLoadingView.setStatus(BdCyberLoadingView.SHOW_PLAY_BTN_TRANSPARENT_STATUS);
                baseView.stopPlayProgress();
            } else {
                // When a reload is needed, this branch requires the view's context to be a
                // BdCyberFullScreenActivity, which detaches the player instead of resuming.
                if (!baseView.shouldReloadFullViewAfterInterrupt()) {
                    baseView.mController.resumePlay();
                } else {
                    ((BdCyberFullScreenActivity) baseView.getContext()).detachPlayer();
                }
                baseView.mPlayBtn.setImageResource(R.drawable.a7y);
                baseView.mLoadingView.hideWinPlayBtn();
                baseView.mLoadingView.setStatus(BdCyberLoadingView.HIDE);
                baseView.showPlayProgress();

            }
            break;
        }
        // Runs for every state, and its state-based image replaces any image set in the branches
        // above.
        baseView.updatePausePlay();
    }
}
