/*
 * Hosts the video surface in full screen and drives its title bar, seek tip, volume panel and
 * loading overlay. onFinishInflate looks up every child view, builds the title-bar animations and
 * a gesture detector, and reads the music stream's maximum volume, so it has to run before any
 * other method touches those fields. Touches go through the detector first, and endGesture runs on
 * an unconsumed ACTION_UP. The seek callbacks inherited from the base view are extended to show a
 * "current/total" tip and update the progress bar. The back and switch buttons read the controller
 * singleton's lastWindowMode to decide whether to leave full screen, finish playback or stop the
 * video.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.content.videoplayer.VideoImageView;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.framework.ui.BdVerticalSeekBar;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.Logger;
import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.global.util.ScreenUtils;

/**
 * cyberplayer全屏视图
 */
public class BdCyberFullView extends BdCyberBaseView implements View.OnClickListener {
    
    /**
     * Fifty dp converted to pixels for the app's display density. It is used only in the
     * vertical-scroll height calculations.
     */
    final float SCROLL_TOP_MARGIN = ScreenUtils.dpToPx(BdApplication.getAppContext(), 50.0f);

    FrameLayout playerLayout;
    BdCyberLoadingView loadingView;
    LinearLayout titleBar;
    VideoImageView backBtn;
    VideoImageView settingBtn;
    TextView titleTxt;
    TextView titlePlayWithTxt;
    VideoImageView switchBigWinBtn;
    
    // 全屏手势处理
    private GestureDetector mGesture;
    private TextView currentGestureTimeTxt;
    /**
     * -1 means the direction of the current scroll has not been decided yet. onScroll sets it once
     * per gesture, while mScrolling is false.
     */
    byte mScrollType = -1;
    boolean mScrolling = false;
    
    int mMaxVolume;
    /**
     * -1 is a sentinel meaning "not yet read". endGesture restores it, so the next vertical scroll
     * on the newer-SDK path reads the real stream volume again before adjusting.
     */
    int mVolume = -1;
    
    /**
     * Same -1 sentinel as mVolume. In this code it is only reset, by endGesture.
     */
    float mBrightness = -1f;
    AudioManager mAudioManager;
    View mBrightnessLayout;
    BdVerticalSeekBar mBrightnessSeekBar;
    View mVolumeLayout;
    BdVerticalSeekBar mVolumeSeekBar;
    ImageView mVolumeImg;
    
    private View mDurationTipLayout;
    private ImageView mDurationImg;
    
    boolean isAnimShowing;
    
    Animation mTitlebarShowAnim;
    Animation mTitlebarHideAnim;
    
    public BdCyberFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onSeekStart() {
        super.onSeekStart();
        
        // The time tip is shown only when the controller reports a positive duration. With an
        // unknown duration of 0, only the toolbars appear.
        if (mController.getDuration() > 0) {
            mDurationTipLayout.setVisibility(View.VISIBLE);
            mLoadingView.setStatus(BdCyberLoadingView.HIDE);
        }
        
        // 拖动时显示title bar和tool bar
        showToolBar();
    }
    
    /**
     * 拖动到指定位置，进度条和时间会更新
     * 
     * @param msec 拖动到的位置
     */
    @Override
    protected void onSeeking(int msec) {
        super.onSeeking(msec);

        mLoadingView.setStatus(BdCyberLoadingView.HIDE);

        // 显示拖动时间
        String currTime = VideoPlayerUtil.formatTime(msec);
        String totalTime = VideoPlayerUtil.formatTime(mController.getDuration());
        currentGestureTimeTxt.setText(currTime + "/" + totalTime);
        // A target at or past the current playback position picks one direction icon, and a target
        // before it picks the other. For example, with position 30000, a target of 45000 uses rx
        // and a target of 10000 uses rw.
        if (msec >= mController.getPosition()) {
            mDurationImg.setImageResource(R.drawable.rx);
        } else {
            mDurationImg.setImageResource(R.drawable.rw);
        }

        // 设置已播放的进度
        mProgress.setProgress(msec);

        // 显示已播放的时间
        mCurrentTime.setText(VideoPlayerUtil.formatTime(msec));

    }
    
    @Override
    protected void onSeekEnd(int msec) {
        super.onSeekEnd(msec);

        // 拖动结束，隐藏时间提示视图
        mDurationTipLayout.setVisibility(View.GONE);

        // 隐藏tool bar
        hideToolBar(true);
    }
    
    
    @Override
    protected void addVideoView(BVideoView view) {
        // A view can have only one parent, so the video view is detached from any previous
        // container first. Otherwise addView would throw. Any failure is logged instead of
        // propagated.
        try {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            playerLayout.addView(view);
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }

    @Override
    protected void removeVideoView(BVideoView view) {
        try {
            playerLayout.removeView(view);
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
    }
    
    
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation != null) {
            super.onAnimationEnd(animation);
            // The end task is posted to a Handler on the current thread's looper, so it runs after
            // the current animation callback has returned rather than inside it.
            new Handler().post(new AnimationEndTask(this, animation));
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        
        // 动画开始时，隐藏play with菜单
        titlePlayWithTxt.setVisibility(View.GONE);
    }
    
    @Override
    protected void onToolbarWithAnimShow() {
        titleBar.startAnimation(mTitlebarShowAnim);
    }
    
    @Override
    protected void onToolbarWithAnimHide() {
        titleBar.startAnimation(mTitlebarHideAnim);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.videoTitleBack: {
                // lastWindowMode 2 goes to switchToBigWin and 4 goes to switchToNative. Any other
                // value closes the activity and stops the shared controller, ending playback.
                int lastMode = CyberVideoController.getInstance().lastWindowMode;
                if (lastMode == 2) {
                    switchToBigWin();
                } else if (lastMode == 4) {
                    switchToNative();
                } else {
                    finish();
                    // 停止播放video
                    CyberVideoController controller = CyberVideoController.getInstance();
                    controller.stop();
                }
                break;
            }
            case R.id.videoTitleSetting: {
                if (titlePlayWithTxt.getVisibility() == View.VISIBLE) {
                    titlePlayWithTxt.setVisibility(View.GONE);
                } else {
                    titlePlayWithTxt.setVisibility(View.VISIBLE);
                }
                break;
            }
            case R.id.videoTitlePlaywith: {
                // 隐藏playwith菜单
                titlePlayWithTxt.setVisibility(View.GONE);

                // 暂停标准播放器，更新按钮状态
                mController.pausePlay();
                mPlayBtn.setImageResource(R.drawable.a7x);

                // 用外部播放器打开
                mController.locked = true;
                VideoPlayerUtil.openInExternalPlayer(CyberVideoController.getInstance().videoPath);
                break;
            }
            case R.id.fullscreenToBigWin:
                // Uses the same mode test as the back button: mode 4 goes to switchToNative, and
                // every other mode tries switchToBigWin.
                if (CyberVideoController.getInstance().lastWindowMode == 4) {
                    switchToNative();
                } else {
                    switchToBigWin();
                }
                break;
        }
    }
    
    /**
     * 初始化全屏窗口的控件、动画、手势和音量
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playerLayout = (FrameLayout) findViewById(R.id.fullscreenScreen);
        loadingView = (BdCyberLoadingView) findViewById(R.id.videoLoadingView);
        titleBar = (LinearLayout) findViewById(R.id.videoTitlebar);
        backBtn = (VideoImageView) findViewById(R.id.videoTitleBack);
        settingBtn = (VideoImageView) findViewById(R.id.videoTitleSetting);
        titleTxt = (TextView) findViewById(R.id.videoTitleTxt);
        titlePlayWithTxt = (TextView) findViewById(R.id.videoTitlePlaywith);
        switchBigWinBtn = (VideoImageView) findViewById(R.id.fullscreenToBigWin);

        // The switch button is hidden, keeping its space because it is INVISIBLE, unless the
        // previous mode was 4 or VideoPlayerUtil.isNotBlocked() is true. switchToBigWin makes the
        // same isNotBlocked check.
        if (CyberVideoController.getInstance().lastWindowMode != 4
                && !VideoPlayerUtil.isNotBlocked()) {
            switchBigWinBtn.setVisibility(View.INVISIBLE);
        }
        
        backBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        switchBigWinBtn.setOnClickListener(this);
        titlePlayWithTxt.setOnClickListener(this);

        String title = VideoPlayerLauncher.getInstance().videoTitle;
        titleTxt.setText(title);
        
        // titlebar的显示隐藏动画效果
        mTitlebarHideAnim = AnimationFactory.createHideAnimation(this);
        mTitlebarShowAnim = AnimationFactory.createShowAnimation(this);
        
        // The listener is the package-level FullViewGestureListener class, created with this view
        // and a byte flag of 0.
        mGesture = new GestureDetector(this.getContext(),
                new com.baidu.browser.content.videoplayer.cyber.FullViewGestureListener(this, (byte) 0));
        mAudioManager = (AudioManager) BdApplication.getAppContext()
                .getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mBrightnessLayout = findViewById(R.id.videoBrightnessToolbar);
        mBrightnessSeekBar = ((BdVerticalSeekBar) findViewById(R.id.videoBrightnessSeekbar));
        mVolumeLayout = findViewById(R.id.videoVolumeToolbar);
        mVolumeSeekBar = ((BdVerticalSeekBar) findViewById(R.id.videoVolumeSeekbar));
        mVolumeImg = ((ImageView) findViewById(R.id.videoVolumeImg));
        mDurationTipLayout = findViewById(R.id.videoDurationTip);
        mDurationImg = ((ImageView) findViewById(R.id.videoDurationImg));
        currentGestureTimeTxt = ((TextView) findViewById(R.id.videoShowCurrTime));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On finger up or cancel, a pending gesture seek is finished by calling onSeekEnd with
        // lastSeekPos and clearing the flag. The event is always passed on to super afterwards, so
        // child views still receive it.
        if (mLoadingView != null && mProgress.isEnabled() && ev != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isGestureSeek) {
                        isGestureSeek = false;
                        onSeekEnd(lastSeekPos);
                    }
                    break;
            }
            return super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set while a horizontal drag is seeking. It is cleared in dispatchTouchEvent when the finger
     * lifts.
     */
    boolean isGestureSeek;
    boolean isSeekTime;
    /** Set while a finger is down on a playable video. */
    boolean mTouchDown;
    /**
     * Playback position recorded at touch-down when the progress bar is enabled. It is the value
     * given to onSeekEnd when a gesture seek ends.
     */
    int lastSeekPos;

    // 全屏手势
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // An event the detector consumes returns here. So endGesture runs only for an ACTION_UP
        // the detector did not consume.
        if (mGesture.onTouchEvent(event)) {
            return true;
        }

        // 处理手势结束
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_UP:
            endGesture();
            break;
        }

        return super.onTouchEvent(event);
    }
    
    /**
     *  手势结束
     */
    private void endGesture() {
        // Resetting mScrolling lets the next scroll choose its direction again. Resetting the -1
        // sentinels forces fresh readings, and the brightness and volume panels are hidden.
        mVolume = -1;
        mBrightness = -1f;
        mBrightnessLayout.setVisibility(View.GONE);
        mVolumeLayout.setVisibility(View.GONE);
        mScrolling = false;
    }
    
    public void switchToBigWin() {
        // Does nothing unless isNotBlocked() is true and the view is hosted by
        // BdCyberFullScreenActivity.
        if (VideoPlayerUtil.isNotBlocked()) {
            Context c = getContext();
            if (c != null && (c instanceof BdCyberFullScreenActivity)) {
                ((BdCyberFullScreenActivity) c).exitFullScreen();
            }
        }
    }
    
    public void switchToNative() {
        Context c = getContext();
        if (c != null && (c instanceof BdCyberFullScreenActivity)) {
            ((BdCyberFullScreenActivity) c).finishPlayback();
        }
    }
    
    public void finish() {
        Context c = getContext();
        if (c instanceof BdCyberFullScreenActivity) {
            ((BdCyberFullScreenActivity) c).finish();
        }
    }
    
    @Override
    protected void updatePausePlay() {
        super.updatePausePlay();

        boolean isPlaying = mController.isPlaying();
        new StringBuilder("updatePausePlay ").append(mController.status).append(",isPlaying =").append(isPlaying);

        // Known states pick the icon directly: play for completed, paused or error, and pause for
        // preparing, prepared or playing. Any other status falls back to the controller's
        // isPlaying().
        switch (mController.status) {
            case COMPLETED:
            case PAUSED:
            case ERROR:
                // 未在播放，显示播放按钮
                mPlayBtn.setImageResource(R.drawable.a8c);
                break;
            case PREPARING:
            case PREPARED:
            case PLAYING:
                // 播放中，显示暂停按钮
                mPlayBtn.setImageResource(R.drawable.a8d);
                break;
            default:
                if (isPlaying) {
                    // 播放中，显示暂停按钮
                    mPlayBtn.setImageResource(R.drawable.a8d);
                } else {
                    // 未在播放，显示播放按钮
                    mPlayBtn.setImageResource(R.drawable.a8c);
                }
                break;
        }
    }


    
    // 全屏手势处理
    private class FullViewGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returns true only for a playable status, so the detector keeps tracking the gesture.
            // Otherwise false lets it drop the sequence.
            if (PlayerState.isPlayable(mController.status)) {
                if (mProgress.isEnabled()) {
                    lastSeekPos = mController.getPosition();
                }
                mTouchDown = true;
                // 如果在播放状态，按下时应该显示title bar和tool bar
                showToolBar();
                return true;
            }

            return false;
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles between PLAYING and PAUSED. A pause also sets locked. Every other status is
            // ignored, but the tap is still reported as handled.
            if ((mController.status == PlayerState.PLAYING)) {
                mController.pausePlay();
                mController.locked = true;
            } else if (mController.status == PlayerState.PAUSED) {
                mController.resumePlay();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 刚开始滑动时需要判断滑动的方向
            if (!mScrolling) {
                mScrollType = -1;
                mScrolling = true;
                if (Math.abs(distanceX) - Math.abs(distanceY) > 10) {
                    mScrollType = BdGesture.HORIZONTAL;
                } else if (Math.abs(distanceY) - Math.abs(distanceX) > 10) {
                    mScrollType = BdGesture.VERTICAL;
                    float xx = e1.getX();
                    // A vertical drag is further classified by where it started: the left third of
                    // the width gives type 3, the right third gives type 2, and the middle stays
                    // VERTICAL.
                    if (xx < getWidth() / 3) {
                        mScrollType = 3;
                    } else if (xx > getWidth() * 2 / 3) {
                        mScrollType = 2;
                    } else {
                        mScrollType = BdGesture.VERTICAL;
                    }
                }
            }
            // For horizontal or middle-vertical scrolls, steps under 5 px vertically and 4 px
            // horizontally are swallowed, as long as either point lies more than 48 px below the
            // screen top.
            if ((mScrollType == BdGesture.HORIZONTAL || mScrollType == BdGesture.VERTICAL)
                    && ((e2.getRawY() > 48) || (e1.getRawY() > 48)) // to
                                                                    // prevent
                                                                    // system
                                                                    // gesture
                    && (Math.abs(distanceY) < 5 && Math.abs(distanceX) < 4)) {
                return true;
            }
            // 处理水平滑动，快进和快退 处理垂直滑动，音量调整
            if ((mScrollType == BdGesture.VERTICAL)
                    || (mScrollType == BdGesture.VERTICAL2)
                    || (mScrollType == BdGesture.VERTICAL3)) {
                float mOldY = e1.getY();
                // 在title和toolbar区域内不可以滑动
                if (mScrollType == BdGesture.VERTICAL
                        && (mOldY > mToolbar.getTop() || (mOldY < titleBar.getBottom()))) {
                    return false;
                }
                if (mScrollType == BdGesture.VERTICAL) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                        float distance = e2.getY() - e1.getY();
                        float total = mMaxVolume * 100;
                        float totals = ScreenUtils.getScreenHeight(BdApplication.getAppContext())
                                * (1 - SCROLL_TOP_MARGIN * 2);
                        float index = (distance / totals) * total;

                        if (mVolume == -1) {
                            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                        mVolume -= ((index / totals) * total);

                        // mVolume is clamped to 0..100, so mVolume/100 - 2 is always below zero.
                        // That clamps tempV to 0, and it becomes 1 for any nonzero volume. For
                        // example, 40 gives -2, then 0, then 1, and shows the ro icon, while 0
                        // shows rk.
                        if (mVolume < 0) {
                            mVolume = 0;
                        }
                        if (mVolume > 100) {
                            mVolume = 100;
                        }

                        int tempV = (mVolume) / 100 - 2;
                        if (tempV < 0) {
                            tempV = 0;
                        }
                        if (tempV == 0 && mVolume != 0) {
                            tempV = 1;
                        } else if (mVolume == 0) {
                            tempV = 0;
                        }

                        if (tempV == 0) {
                            mVolumeImg.setImageResource(R.drawable.rk);
                        } else {
                            mVolumeImg.setImageResource(R.drawable.ro);
                        }
                        mVolumeSeekBar.setProgress(mVolume);

                        mVolumeLayout.setVisibility(View.VISIBLE);

                    } else {
                        float distance = e1.getY() - e2.getY();
                        float total = mMaxVolume * 100;
                        float totals = ScreenUtils.getScreenHeight(BdApplication.getAppContext())
                                * (1 - SCROLL_TOP_MARGIN * 2);

                        // This path recomputes the volume from scratch on every event. It scales
                        // total (max*100) by the remaining fraction of totals, clamps it to
                        // 0..mMaxVolume, and then writes it to the music stream.
                        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        int mMinVolume = 0;
                        // 按滑动距离计算音量
                        float tPercent = (totals - distance) / totals;
                        mVolume = (int) (total * tPercent);

                        if (mVolume > mMaxVolume) {
                            mVolume = mMaxVolume;
                        } else if (mVolume < mMinVolume) {
                            mVolume = mMinVolume;
                        }
                        int tempV = (mVolume) / 100 - 2;
                        if (tempV < 0) {
                            tempV = 0;
                        }
                        if (tempV == 0 && mVolume != 0) {
                            tempV = 1;
                        } else if (mVolume == 0) {
                            tempV = 0;
                        }
                        if (tempV == 0) {
                            mVolumeImg.setImageResource(R.drawable.rk);
                        } else {
                            mVolumeImg.setImageResource(R.drawable.ro);
                        }
                        mVolumeSeekBar.setProgress(mVolume / 100);

                        if (mVolume != -1) {
                            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVolume,
                                    AudioManager.FLAG_PLAY_SOUND);
                            mVolumeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (mScrollType == BdGesture.HORIZONTAL) {
                if (mController.getDuration() > 0) {
                    mDurationTipLayout.setVisibility(View.VISIBLE);
                    mLoadingView.setStatus(BdCyberLoadingView.HIDE);
                }

                isGestureSeek = true;
                // seek情况下隐藏title bar和tool bar
                hideToolBar(false);

                // 获取总时长
                int width = ScreenUtils.getScreenWidth(getContext());
                // The current and total times are parsed back from the on-screen labels. The "/"
                // prefix is stripped from the end label before parsing.
                String currentStr = mCurrentTime.getText().toString();
                String durationStr = mEndTime.getText().toString().replace("/",
                        "");

                int currentTime = VideoPlayerUtil.parseTimeStr(currentStr);
                int duration = VideoPlayerUtil.parseTimeStr(durationStr);

                // 总时长/手机宽度 ----- d2/dX
                int deltaX = (int) (e2.getX() - e1.getX());
                // The shift is proportional to drag width over screen width. For example, with
                // duration 600, width 1080, deltaX 540 and current 100, the shift is 300 and the
                // target is 400. The result is clamped to 0..duration.
                int targetTime = duration * deltaX / width;
                targetTime = currentTime + targetTime;

                // Seek
                if (targetTime > duration) {
                    targetTime = duration;
                }
                if (targetTime < 0) {
                    targetTime = 0;
                }
                onSeeking(targetTime);
            }
            return true;
        }
    }

}
