/*
 * Hosts the inline video player on a native detail page, stacking a cover image, a loading
 * spinner, an error tip and gesture overlays for brightness, volume and seeking on top of what
 * BdCyberBaseView provides. onFinishInflate must run before the other methods, since it binds the
 * child views they dereference. Touches go through onTouchEvent into a GestureDetector, and when
 * isGestureSeek is set, dispatchTouchEvent finishes the seek on release or cancel by passing
 * lastSeekPos to onSeekEnd. Taps on the cover and the two window-switch buttons reach onClick,
 * which forwards them to the listener from setClickListener or to a controller.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.content.video.content.BdVideoImageView;
import com.baidu.browser.content.video.detailnative.DetailNativeListener;
import com.baidu.browser.content.videoplayer.VideoImageView;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.framework.ui.BdVerticalSeekBar;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.Logger;
import com.baidu.cyberplayer.core.BVideoView;

public class BdCyberlNativeVideoView extends BdCyberBaseView implements View.OnClickListener {
    private ImageView mProgressView;
    private View mLoadingLayout;
    FrameLayout playerLayout;
    private Animation imageLoadingAnim;

    VideoImageView switchBigWinBtn;
    VideoImageView mBtnFullScreen;

    BdCyberLoadingView loadingView;

    private TextView mLoadTipView;
    private BdVideoImageView mVideoCoverView;
    private DetailNativeListener mVideoViewListener;

    /* 以下属于手势控制 */
    private AudioManager mAudioManager;
    /** 最大声音 */
    private int mMaxVolume;
    /** 当前声音 */
    private int mVolume = -1;
    /** 当前亮度 */
    private float mBrightness = -1f;

    private GestureDetector mGesture;

    private View mBrightnessLayout;
    private View mVolumeLayout;
    private ImageView mDurationImg;
    private View mDurationTipLayout;
    private TextView currentGestureTimeTxt;

    BdVerticalSeekBar mBrightnessSeekBar;
    BdVerticalSeekBar mVolumeSeekBar;
    private ImageView mVolumeImg;

    /**
     * Cleared only in dispatchTouchEvent, which then ends the seek; it is never set in this class.
     */
    private boolean isGestureSeek;
    boolean isSeekTime;
    /**
     * Position handed to onSeekEnd when a gesture seek finishes.
     */
    int lastSeekPos;
    byte mScrollType = -1;
    boolean mScrolling = false;

    Animation mTitlebarHideAnim;
    Animation mTitlebarShowAnim;
    boolean isAnimShowing;

    public BdCyberlNativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 结束手势，隐藏亮度和声音条
     */
    private void endGesture() {
        // Restores the -1 starting values and hides both overlays, so a later gesture begins from
        // the same state as the first one.
        mVolume = -1;
        mBrightness = -1f;
        mBrightnessLayout.setVisibility(View.GONE);
        mVolumeLayout.setVisibility(View.GONE);
        mScrolling = false;
    }

    /**
     * 隐藏失败提示
     */
    final void hideLoadImageView() {
        // The check skips a setVisibility call when the tip is already gone.
        if (mLoadTipView.getVisibility() != View.GONE) {
            mLoadTipView.setVisibility(View.GONE);
        }
    }

    private void initAnim() {
        imageLoadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.ao);
        // A linear interpolator keeps the animation's rate even, replacing the default ease-in and
        // ease-out.
        imageLoadingAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void addVideoView(BVideoView view) {
        try {
            super.addVideoView(view);
            // A view can have only one parent, and adding one that still has a parent throws, so
            // it is detached first; note that removeAllViews also drops any siblings in that old
            // parent.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            playerLayout.addView(view);
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gesture seeks are finished only while a loading view exists and the progress bar is
        // enabled.
        if (mLoadingView != null && mProgress.isEnabled() && ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Handled in dispatch rather than onTouchEvent because dispatch runs for every
                    // event, even one that a child consumes.
                    if (isGestureSeek) {
                        isGestureSeek = false;
                        onSeekEnd(lastSeekPos);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏浮层的播放按钮
     */
    public void hideCoverPlayBtn() {
        mVideoCoverView.setShowVideoIcon(false);
        mVideoCoverView.invalidate();
    }

    public void hideLoadingView() {
        mLoadingLayout.setVisibility(View.GONE);
        mProgressView.setVisibility(View.GONE);
        mProgressView.clearAnimation();
    }

    /**
     * 隐藏视频浮层
     */
    public void hideVideoCover() {
        if (mVideoCoverView.getVisibility() != View.GONE) {
            mVideoCoverView.setVisibility(View.GONE);
        }
        hideLoadImageView();
    }

    public void hideVideoToolbar() {
        if (mToolbar != null) {
            mToolbar.clearAnimation();
            mToolbar.setVisibility(View.GONE);
            // The toolbar is detached, not just hidden; clearAnimation first stops any running
            // show or hide animation.
            removeView(mToolbar);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null animation is dropped instead of being passed to the base class.
        if (animation != null) {
            super.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 切换到大屏
        case R.id.nativeToBigWin:
            switchToBigWin();
            break;

        // 切换至全屏
        case R.id.nativeToFullScreen:
            // The cover is shown before the switch, so the inline area shows the fixed cover image
            // with no play icon while playback moves to full screen.
            showVideoCover();
            mController.switchToFullScreen();
            break;

        // 视频点击区域被点击
        case R.id.videocover:
            // No null check: setClickListener must have been called before the cover can be
            // tapped.
            mVideoViewListener.onPlayRequested();
            break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        playerLayout = (FrameLayout) findViewById(R.id.fullscreenScreen);
        loadingView = (BdCyberLoadingView) findViewById(R.id.videoLoadingView);

        switchBigWinBtn = (VideoImageView) findViewById(R.id.nativeToBigWin);
        // showVideoTips tests the same condition, so no tip is anchored to this button while it is
        // hidden.
        if (!VideoPlayerUtil.isNotBlocked()) {
            switchBigWinBtn.setVisibility(View.GONE);
        }

        mBtnFullScreen = (VideoImageView) findViewById(R.id.nativeToFullScreen);

        switchBigWinBtn.setOnClickListener(this);
        mBtnFullScreen.setOnClickListener(this);

        mTitlebarHideAnim = AnimationFactory.createHideAnimation(this);
        mTitlebarShowAnim = AnimationFactory.createShowAnimation(this);

        mGesture = new GestureDetector(getContext(), new GestureListener(this, (byte) 0));

        // The audio service comes from the application context; the music stream's maximum volume
        // is read once here.
        mAudioManager = (AudioManager) BdApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessLayout = findViewById(R.id.videoBrightnessToolbar);
        mBrightnessSeekBar = (BdVerticalSeekBar) findViewById(R.id.videoBrightnessSeekbar);
        mVolumeLayout = findViewById(R.id.videoVolumeToolbar);
        mVolumeSeekBar = (BdVerticalSeekBar) findViewById(R.id.videoVolumeSeekbar);
        mVolumeImg = (ImageView) findViewById(R.id.videoVolumeImg);
        mDurationTipLayout = findViewById(R.id.videoDurationTip);
        mDurationImg = (ImageView) findViewById(R.id.videoDurationImg);
        currentGestureTimeTxt = (TextView) findViewById(R.id.videoShowCurrTime);

        mVideoCoverView = (BdVideoImageView) findViewById(R.id.videocover);
        mVideoCoverView.setVideoIcon(R.drawable.a8h);
        mVideoCoverView.setOnClickListener(this);

        mLoadTipView = (TextView) findViewById(R.id.loadingtips);

        mLoadingLayout = findViewById(R.id.loading_layout);
        mProgressView = (ImageView) findViewById(R.id.loading_view);

        // Must run before showLoadingView, which starts imageLoadingAnim.
        initAnim();
    }

    @Override
    protected void onSeekEnd(int progress) {
        super.onSeekEnd(progress);

        mDurationTipLayout.setVisibility(View.GONE);
        // Undoes onSeekStart: the time tip is hidden and the toolbar is told to hide.
        hideToolBar(true);
    }

    @Override
    protected void onSeekStart() {
        super.onSeekStart();

        mDurationTipLayout.setVisibility(View.VISIBLE);
        showToolBar();
    }

    @Override
    protected void onSeeking(int progress) {
        super.onSeeking(progress);

        // Builds "current/total" by formatting the seek target and the controller's duration and
        // joining them with a slash.
        String currentTxt = VideoPlayerUtil.formatTime(progress) + "/" + VideoPlayerUtil.formatTime(mController.getDuration());
        currentGestureTimeTxt.setText(currentTxt);

        // A target at or after the playing position picks the first image, so an equal position
        // counts as forward; anything earlier picks the second.
        if (progress >= mController.getPosition()) {
            mDurationImg.setImageResource(R.drawable.rx);
        } else {
            mDurationImg.setImageResource(R.drawable.rw);
        }
        mProgress.setProgress(progress);
        mCurrentTime.setText(VideoPlayerUtil.formatTime(progress));
    }

    @Override
    protected void onToolBarShow() {
        showVideoTips();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector reports the event handled, the method returns before the ACTION_UP
        // check, so endGesture does not run for that event.
        if (mGesture.onTouchEvent(event))
            return true;

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            endGesture();
            break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void removeVideoView(BVideoView view) {
        try {
            super.removeVideoView(view);
            // Exceptions are printed and swallowed.
            playerLayout.removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置浮层点击和提示的回调
     */
    public void setClickListener(DetailNativeListener listener) {
        mVideoViewListener = listener;
    }

    public void showFootballVideoCover() {
        // Binds the cover again if it is null, with the same setup as onFinishInflate; unlike
        // showVideoCover, this shows the play icon and a different image.
        if (mVideoCoverView == null) {
            mVideoCoverView = (BdVideoImageView) findViewById(R.id.videocover);
            mVideoCoverView.setVideoIcon(R.drawable.a8h);
            mVideoCoverView.setOnClickListener(this);
        }
        mLoadTipView.setVisibility(View.GONE);
        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.py));
        mVideoCoverView.setShowVideoIcon(true);
    }

    /**
     * 显示加载圈
     */
    public void showLoadingView() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.VISIBLE);
        // Depends on initAnim having run; hideLoadingView clears the animation again.
        mProgressView.startAnimation(imageLoadingAnim);
    }

    @Override
    public void showPlayProgress() {
        super.showPlayProgress();

        // The tip anchor is recalculated each time the progress display appears.
        showVideoTips();
    }

    /**
     * 显示视频浮层
     */
    public void showVideoCover() {
        if (mVideoCoverView == null) {
            mVideoCoverView = (BdVideoImageView) findViewById(R.id.videocover);
            mVideoCoverView.setVideoIcon(R.drawable.a8h);
            mVideoCoverView.setOnClickListener(this);
        }

        mLoadTipView.setVisibility(View.GONE);
        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.hd));
        mVideoCoverView.setShowVideoIcon(false);
    }

    /**
     * 显示视频浮层和错误提示
     */
    public void showVideoCover(String picUrl, String strTips) {
        // Each call installs a new CoverImageLoadListener; unlike the no-argument overload, this
        // one has no null check on the cover.
        mVideoCoverView.setLoadImageListener(new CoverImageLoadListener(this));
        // A null or empty tip hides the tip view; otherwise the text is the string resource, then
        // " :", then the tip.
        if (!TextUtils.isEmpty(strTips)) {
            mLoadTipView.setVisibility(View.VISIBLE);
            mLoadTipView.setText(getContext().getResources().getString(R.string.t4) + " :" + strTips);
        } else {
            mLoadTipView.setVisibility(View.GONE);
        }

        mVideoCoverView.setVisibility(View.VISIBLE);
        mVideoCoverView.setShowVideoIcon(true);
        // The default image is set before the async URL request, so it is in place before loading
        // starts.
        mVideoCoverView.setDefaultImageResourceId(R.drawable.hd);

        mVideoCoverView.setAsyncImageUrl(picUrl);

    }

    /**
     * 显示视频播放的气泡tip
     */
    public void showVideoTips() {
        // The tip appears only when the big-window button is allowed, tips are enabled in
        // preferences and the toolbar is visible.
        if (VideoPlayerUtil.isNotBlocked() && AppPreferences.getInstance().videoTipsEnabled && isToolBarShow()) {
            // 视频播放中显示tips
            int[] size = new int[2];
            // Fills size with the button's top-left corner in window coordinates: index 0 is x and
            // index 1 is y.
            switchBigWinBtn.getLocationInWindow(size);
            int logoX = size[0];
            int logoY = size[1];

            int width = switchBigWinBtn.getWidth();
            int height = switchBigWinBtn.getHeight();

            // A zero x or y skips the tip; this also happens when the button sits at the window's
            // edge.
            if (logoX == 0 || logoY == 0) {
                return;
            } else {

                // The anchor is the bottom-centre of the button; for example, a 40x40 button at
                // (600, 80) gives (620, 120).
                int x = logoX + width / 2;
                int y = logoY + height;

                if (mVideoViewListener != null) {
                    mVideoViewListener.onShowTips(x, y);
                }
            }

        }
    }

    /**
     * 切换到大屏
     */
    public void switchToBigWin() {
        showVideoCover();
        // Uses the CyberVideoController singleton, not mController.
        CyberVideoController.getInstance().switchToFloat();
    }

    @Override
    protected void updatePausePlay() {
        super.updatePausePlay();

        boolean isPlaying = mController.isPlaying();
        new StringBuilder("updatePausePlay ").append(mController.status).append(",isPlaying =").append(isPlaying);

        // Listed states pick the image directly; any other state, such as IDLE, falls back to
        // isPlaying.
        switch (mController.status) {
        case PAUSED:
        case COMPLETED:
        case ERROR:
            mPlayBtn.setImageResource(R.drawable.a8c);
            break;
        case PLAYING:
        case PREPARED:
        case PREPARING:
            mPlayBtn.setImageResource(R.drawable.a8d);
            break;
        default:
            if (isPlaying) {
                mPlayBtn.setImageResource(R.drawable.a8d);
            } else {
                mPlayBtn.setImageResource(R.drawable.a8c);
            }
            break;
        }
    }

    public void updateVideoProgress() {
        // Resets both progress bars and both time labels to zero, then brings the play button in
        // line with the controller state.
        mProgress.setProgress(0);
        mProgress.setSecondaryProgress(0);
        mCurrentTime.setText("00:00");
        mEndTime.setText("00:00");
        updatePausePlay();
    }
}
