package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.downloads.DownloadStatus;

/**
 * Updates a player view on the main thread for the messages the view sends itself: progress,
 * toolbar hiding, the loading overlay and the play states.
 */
final class PlayerMessageHandler extends Handler {

    final BdCyberBaseView view;

    PlayerMessageHandler(BdCyberBaseView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        CyberVideoController controller = view.mController;
        BdCyberLoadingView loading = view.mLoadingView;
        switch (msg.what) {
            case 1: // show progress, again every second while playing
                if (!view.isSeeking) {
                    view.setProgress();
                }
                if (controller.isPlaying()) {
                    sendEmptyMessageDelayed(1, 1000);
                }
                break;
            case 2: // hide the toolbar
                view.hideToolBar(true);
                break;
            case 3: // hide the loading overlay once the video moves
                if (controller.isPlaying() || controller.getPosition() > 0) {
                    loading.setStatus(BdCyberLoadingView.HIDE);
                } else {
                    sendEmptyMessageDelayed(3, 500);
                }
                break;
            case 4: // hide the loading overlay
                loading.setStatus(BdCyberLoadingView.HIDE);
                break;
            case 5: // buffering: percent in arg1, speed in KB/s in arg2
                loading.refreshLoadingProgress(msg.arg1 + "%", msg.arg2 + "KB/s");
                break;
            case 6: // library download progress, the percent text in obj
                view.onDownloading();
                loading.refreshDownloadProgress((String) msg.obj);
                break;
            case 7: // library download ended with the status in arg1: play the video now
                if (DownloadStatus.isSuccess(msg.arg1)) {
                    controller.play(controller.videoPath, controller.windowMode);
                } else {
                    loading.setStatus(BdCyberLoadingView.ERROR_STATUS);
                }
                break;
            case 8: // update the play/pause button
                view.updatePausePlay();
                break;
            case 9: // preparing
                loading.setStatus(BdCyberLoadingView.LOADING_STATUS);
                view.setSeekBarEnable(false);
                view.updatePausePlay();
                break;
            case 10: // prepared
                view.setSeekBarEnable(true);
                view.updatePausePlay();
                break;
            case 11: // paused
                view.stopPlayProgress();
                view.updatePausePlay();
                break;
            case 12: // completed: show the whole bar and the button to play again
                view.stopPlayProgress();
                view.setProgress();
                loading.setStatus(BdCyberLoadingView.SHOW_PLAY_BTN_BLACK_STATUS);
                view.updatePausePlay();
                break;
            case 13: // error
                view.clearMessage();
                loading.setStatus(BdCyberLoadingView.ERROR_STATUS);
                view.updatePausePlay();
                break;
            case 14: // library download started
                view.onDownloading();
                loading.refreshDownloadProgress("0%");
                break;
            case 15: // playing
                view.setSeekBarEnable(true);
                view.updatePausePlay();
                break;
            case 17: // the full-screen player was interrupted: attach the player again
                Context context = view.getContext();
                if (context instanceof BdCyberFullScreenActivity) {
                    ((BdCyberFullScreenActivity) context).detachPlayer();
                }
                break;
            case 19: // buffering ended
                loading.setStatus(BdCyberLoadingView.HIDE);
                view.updatePausePlay();
                view.showPlayProgress();
                break;
            default:
                break;
        }
    }
}
