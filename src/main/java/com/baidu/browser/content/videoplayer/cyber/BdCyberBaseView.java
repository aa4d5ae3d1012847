/*
 * Base FrameLayout for the player's control views. It wires the seek bar, time labels, play
 * button, loading view and toolbar in onFinishInflate, and it shares the CyberVideoController
 * singleton with the rest of the player. Player state changes and download events become message
 * codes on mHandler, so view updates go through one Handler. Seeking sets isSeeking while the user
 * drags and seeks the controller's video view on release. The toolbar auto-hides 3000 ms after
 * playback starts or a seek ends, and isAnimShowing blocks new show or hide requests while an
 * animation runs; the empty protected hooks are for subclasses to override.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.core.INoProGuard;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.Logger;
import com.baidu.cyberplayer.core.BVideoView;

@SuppressLint("HandlerLeak")
public class BdCyberBaseView extends FrameLayout implements Animation.AnimationListener,
        SeekBar.OnSeekBarChangeListener, INoProGuard {

    /**
     * Message codes for mHandler. Because work is keyed by these codes, pending work such as a
     * delayed HIDE_TOOLBAR or a SHOW_PROGRESS chain can be cancelled with removeMessages before it
     * runs.
     */
    private static final int SHOW_PROGRESS = 1;
    private static final int HIDE_TOOLBAR = 2;
    private static final int CHECK_IF_HIDE_LOADING = 3;
    private static final int HIDE_LOADING = 4;
    private static final int BUFFER_PROGRESS = 5;
    private static final int DOWN_PROGRESS = 6;
    private static final int DOWN_END = 7;
    private static final int UPDATE_PUASE_PLAY = 8;
    private static final int PLAY_PREPARING = 9;
    private static final int PLAY_PREPARED = 10;
    private static final int PLAY_PAUSE = 11;
    private static final int PLAY_COMPLETED = 12;
    private static final int PLAY_ERROR = 13;
    private static final int PLAY_DOWN_START = 14;
    private static final int PLAY_ING = 15;
    private static final int ENABLE_SEEKBAR = 16;
    private static final int RELOAD_FULL_VIEW = 17;
    private static final int PLAY_RESUME = 18;
    private static final int PLAY_BUFFER_END = 19;

    /**
     * Set to true at the start of a toolbar show or hide animation; while it is set, hideToolBar,
     * showToolBar and showOrHideToolBar do nothing.
     */
    protected boolean isAnimShowing;
    /**
     * True while the user drags the seek bar; cleared in onSeekEnd.
     */
    protected boolean isSeeking;

    protected SeekBar mProgress;

    protected TextView mCurrentTime;
    protected TextView mEndTime;

    protected ImageView mPlayBtn;

    protected BdCyberLoadingView mLoadingView;
    protected View mToolbar;

    protected Animation mToolbarHideAnim;
    protected Animation mToolbarShowAnim;
    // controller
    protected CyberVideoController mController;
    /**
     * One listener instance is shared by the play/pause button and the loading view's play button,
     * so both trigger the same action.
     */
    View.OnClickListener pauseListener = new PlayPauseClickListener(this);
    Handler mHandler = new PlayerMessageHandler(this);

    public BdCyberBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onAnimationEnd(Animation animation) {
        // Posting to a new Handler defers the end-of-animation work until after this callback
        // returns, on the looper of the thread that delivered the callback.
        new Handler().post(new ToolbarAnimEndTask(this, animation));
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {

        // Only the toolbar's own animations trigger hooks here; onToolBarShow fires at the start
        // of the show animation, while no onToolBarHide call happens for the hide animation.
        if (animation != null) {
            isAnimShowing = true;
            if (animation.equals(mToolbarShowAnim)) {
                onToolbarWithAnimShow();
                onToolBarShow();
            } else if (animation.equals(mToolbarHideAnim)) {
                onToolbarWithAnimHide();
            }
        }
    }

    public void onDownloadEnd(int status) {
        // Download events go through mHandler, so the view changes run on the handler's thread
        // rather than the caller's; the status travels in arg1.
        mHandler.sendMessage(mHandler.obtainMessage(DOWN_END, status, 0));
    }

    public void onDownloadProgress(String per) {
        mHandler.sendMessage(mHandler.obtainMessage(DOWN_PROGRESS, per));
    }

    protected void onDownloading() {
    }

    @Override
    protected void onFinishInflate() {
        // Most other methods use mToolbar, mLoadingView and mController directly, so this
        // inflation step must run before any of them.
        mProgress = (SeekBar)findViewById(R.id.videoSeekbar);
        mProgress.setOnSeekBarChangeListener(this);
        mCurrentTime = (TextView)findViewById(R.id.videoCurrTime);
        mEndTime = (TextView)findViewById(R.id.videoEndTime);
        mPlayBtn = (ImageView)findViewById(R.id.videoPlayPauseBtn);
        mLoadingView = (BdCyberLoadingView)findViewById(R.id.videoLoadingView);
        mToolbar = findViewById(R.id.videoToolbar);

        mController = CyberVideoController.getInstance();
        mToolbarHideAnim = AnimationFactory.createHideAnimation(this);
        mToolbarShowAnim = AnimationFactory.createShowAnimation(this);
        isSeeking = false;

        mPlayBtn.setOnClickListener(pauseListener);
        mLoadingView.setWinPlayBtnClickListener(pauseListener);
    }

    /**
     * Returns true only when playback was paused here; in that case locked is set so a later
     * BUFFER_END can tell, through shouldReloadFullViewAfterInterrupt, that the full-screen view
     * needs reloading. In PREPARING or PREPARED the loading view switches to its reload status
     * instead, and every path ends by refreshing the play/pause button.
     */
    public boolean onInterrupt() {
        new StringBuilder().append("onInterrupt , state ").append(mController.status);
        boolean result = false;
        switch (mController.status) {
            case PREPARING:
            case PREPARED:
                mLoadingView.setStatus(BdCyberLoadingView.RELOAD_STATUS);
                break;
            case PLAYING:
                mController.pausePlay();
                mController.locked = true;
                result = true;
                break;
            default:
                break;
        }
        updatePausePlay();
        return result;
    }

    public void onInterruptEventEnd(boolean pauseByInterrupt) {
        // Only a PAUSED controller is acted on; every other status just refreshes the play/pause
        // button.
        switch (mController.status) {
            case PAUSED:
                mController.pausePlay();
                break;
            default:
                break;
        }
        updatePausePlay();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Only user drags update the time label; setProgress() calls from setProgress land here
        // with fromUser false and are ignored.
        if (fromUser) {
            onSeeking(progress);
        }
    }

    /**
     * Called on release with the bar's final value, which is in the controller's position units
     * because setProgress uses the duration as max. Removing SHOW_PROGRESS before sending it keeps
     * a single progress chain. The HIDE_TOOLBAR cancelled in onSeeking is re-armed here for 3000
     * ms, and the buffer indicator is reset with zeros.
     */
    protected void onSeekEnd(int pos) {
        isSeeking = false;
        CyberVideoController controller = mController;
        // Without an attached video view the seek is skipped, but the UI is still refreshed.
        if (controller.videoView != null) {
            controller.videoView.seekTo(pos);
        }
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, 3000L);
        refreshBufferProgress(0, 0);
    }

    protected void onSeekStart() {
        isSeeking = true;
    }

    protected void onSeeking(int progress) {
        isSeeking = true;
        if (mCurrentTime != null) {
            mCurrentTime.setText(VideoPlayerUtil.formatTime(progress));
        }
        // Cancelling the auto-hide keeps the toolbar on screen for the whole drag.
        mHandler.removeMessages(HIDE_TOOLBAR);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        onSeekStart();
    }

    /**
     * Most states are only forwarded as messages. IDLE instead clears any queued SHOW_PROGRESS and
     * CHECK_IF_HIDE_LOADING, so no progress or loading check runs after a reset.
     */
    public void onStatusChange(PlayerState newState, PlayerState oldState) {
        Logger.log("onStatusChange " + newState);
        switch (newState) {
            case IDLE:
                clearMessage();
                return;
            case PREPARING:
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_PREPARING));
                return;
            case PREPARED:
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_PREPARED));
                return;
            case PLAYING:
                // CHECK_IF_HIDE_LOADING is queued only on the PREPARED to PLAYING transition, not
                // when playback comes back from a pause or from buffering.
                if (oldState == PlayerState.PREPARED) {
                    mHandler.sendEmptyMessage(CHECK_IF_HIDE_LOADING);
                }
                // Removing before sending keeps a single pending hide, 3000 ms after the latest
                // PLAYING event.
                mHandler.removeMessages(HIDE_TOOLBAR);
                mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, 3000L);
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_ING));
                showPlayProgress();
                return;
            case PAUSED:
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_PAUSE));
                return;
            case COMPLETED:
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_COMPLETED));
                return;
            case ERROR:
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_ERROR));
                return;
            case BUFFER_START:
                mHandler.sendMessage(mHandler.obtainMessage(UPDATE_PUASE_PLAY));
                // The loading view is changed directly here on the calling thread. If it already
                // covered the video (background-only, black with a play button, or loading), it
                // becomes LOADING_STATUS; otherwise LOADING_TRANSPARENT_STATUS is used.
                int status = mLoadingView.getStatus();
                if (status == BdCyberLoadingView.BACKGROUND_ONLY_STATUS || status == BdCyberLoadingView.SHOW_PLAY_BTN_BLACK_STATUS || status == BdCyberLoadingView.LOADING_STATUS) {
                    mLoadingView.setStatus(BdCyberLoadingView.LOADING_STATUS);
                    break;
                }
                mLoadingView.setStatus(BdCyberLoadingView.LOADING_TRANSPARENT_STATUS);
                return;
            case BUFFER_END:
                // The check also consumes the controller's locked flag, so RELOAD_FULL_VIEW is
                // sent at most once per interrupt.
                if (shouldReloadFullViewAfterInterrupt()) {
                    mHandler.sendMessage(mHandler.obtainMessage(RELOAD_FULL_VIEW));
                }
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_BUFFER_END));
                return;
            case DOWN_START:
                mHandler.sendMessage(mHandler.obtainMessage(PLAY_DOWN_START));
                return;
        }
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        onSeekEnd(seekBar.getProgress());
    }

    protected boolean isDownloadState() {
        return mController.status == PlayerState.DOWN_START
                || mController.status == PlayerState.DOWN_REFRESH
                || mController.status == PlayerState.DOWN_END;
    }

    final void setSeekBarEnable(boolean isEnable) {
        if (mProgress != null) {
            // A duration of 0 forces the bar off even when enabling is requested; for example,
            // setSeekBarEnable(true) with getDuration() returning 0 leaves it disabled.
            if (!isEnable || 0 == mController.getDuration()) {
                mProgress.setEnabled(false);
            } else {
                mProgress.setEnabled(true);
            }
        }
    }

    final void stopPlayProgress() {
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    public void refreshBufferProgress(int v, int size) {
        // Integer division: a size of 5000 is sent as arg2 = 4, and any size under 1024 as 0.
        mHandler.sendMessage(mHandler.obtainMessage(BUFFER_PROGRESS, v, size / 1024));
    }

    /**
     * Reads the position and duration once, then clamps the position to at most the duration and
     * at least 0. For example, position 125000 with duration 120000 shows 120000. When the
     * duration is 0, setMax is skipped, so the bar keeps its previous max and any nonnegative
     * position becomes 0.
     */
    final void setProgress() {

        int currentPos = mController.getPosition();
        int duration = mController.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                mProgress.setMax(duration);
            }

            int tenPos = 0;
            if (currentPos < tenPos) {
                currentPos = tenPos;
            } else if (currentPos > duration) {
                currentPos = duration;
            }
            mProgress.setProgress(currentPos);
        }

        if (mEndTime != null) {
            mEndTime.setText(VideoPlayerUtil.formatTime(duration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(VideoPlayerUtil.formatTime(currentPos));
        }
    }

    protected void onToolBarHide() {
    }

    protected void onToolBarShow() {
    }

    protected void onToolbarWithAnimHide() {
    }

    protected void onToolbarWithAnimShow() {
    }

    /**
     * Consumes the locked flag set by onInterrupt or by BdCyberFullScreenActivity.onPause. It
     * returns true only if locked was set and this view lives in BdCyberFullScreenActivity, and it
     * clears locked in either case, so a second call returns false.
     */
    boolean shouldReloadFullViewAfterInterrupt() {
        boolean shouldReload = false;
        if (mController.locked) {
            Context ctx = getContext();
            if (ctx != null && ctx instanceof BdCyberFullScreenActivity) {
                shouldReload = true;
            }
            mController.locked = false;
        }
        return shouldReload;
    }

    protected void switchToFullScreen() {
        new StringBuilder().append("switchToFullScreen currentState = ").append(
                mController.status);
        // A finished video is not moved to full screen.
        if (mController.status != PlayerState.COMPLETED) {
            mController.switchToFullScreen();
        }
    }

    protected void updatePausePlay() {
    }

    protected void addVideoView(BVideoView v) {
    }

    private boolean canHideToolbar() {
        return true;
    }

    final void clearMessage() {
        mHandler.removeMessages(CHECK_IF_HIDE_LOADING);
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * Hides the toolbar at once, without animation and without touching HIDE_TOOLBAR; it is
     * skipped while an animation runs or when the toolbar is not VISIBLE.
     */
    final void hideToolBar() {
        if (!isAnimShowing && isToolBarShow()) {
            if (canHideToolbar()) {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    public void hideToolBar(boolean withAnim) {

        if (!isAnimShowing && isToolBarShow()) {
            if (canHideToolbar()) {
                if (!withAnim) {
                    hideToolBar();
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.startAnimation(mToolbarHideAnim);
                }
            }
        }
    }

    public void hideOthersOnMove() {
    }

    public boolean isToolBarShow() {
        return mToolbar.getVisibility() == View.VISIBLE;
    }

    protected void removeVideoView(BVideoView v) {
    }

    /**
     * Toggle for taps. A manual hide also cancels the pending auto-hide, so that delayed message
     * cannot hide the toolbar soon after it is shown again.
     */
    protected void showOrHideToolBar() {
        if (!isAnimShowing && canHideToolbar()) {
            if (mToolbar.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(HIDE_TOOLBAR);
                mToolbar.startAnimation(mToolbarHideAnim);
            } else {
                mToolbar.startAnimation(mToolbarShowAnim);
            }
        }
    }

    protected void showToolBar() {
        if (!isAnimShowing && canHideToolbar()) {
            // Only a GONE toolbar is animated in; an INVISIBLE one is left as it is.
            if (mToolbar.getVisibility() == View.GONE) {
                mToolbar.startAnimation(mToolbarShowAnim);
            }
        }
    }

    public void showToolBar(boolean withAnim) {

        if (!isAnimShowing && !isToolBarShow()) {
            // Both branches start the show animation; the withAnim branch makes the toolbar
            // VISIBLE first, while showToolBar() acts only on a GONE toolbar.
            if (!withAnim) {
                showToolBar();
            } else {
                mToolbar.setVisibility(View.VISIBLE);
                mToolbar.startAnimation(mToolbarShowAnim);
            }

            // Every show that passes the guard re-arms the single 3000 ms auto-hide.
            mHandler.removeMessages(HIDE_TOOLBAR);
            mHandler.sendEmptyMessageDelayed(HIDE_TOOLBAR, 3000L);
        }
    }

    public void showOthers(boolean withAnim, boolean isAnimHide) {
    }

    public void showPlayProgress() {
        // Clearing first stops repeated calls from stacking several SHOW_PROGRESS chains.
        stopPlayProgress();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
    }
}
