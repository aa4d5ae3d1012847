/*
 * Turns touch gestures on the full-screen player into actions. A double tap switches window mode,
 * and a single tap toggles the toolbar. Vertical drags on the right third change the music volume,
 * vertical drags on the left third change window brightness, and horizontal drags seek. onScroll
 * classifies a drag once into fullView.mScrollType and sets mScrolling; later scroll events apply
 * the matching adjustment. All drag state lives in BdCyberFullView fields: mBrightness below 0 and
 * mVolume of -1 mark the start of a drag, where the starting value is read.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.framework.ui.BdVerticalSeekBar;
import com.baidu.browser.inteo.R;

/**
 * 手势滑动监听
 */
final class FullViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Every gesture reads and writes its state on this view.
     */
    final BdCyberFullView fullView;

    /**
     * 构造函数
     */
    private FullViewGestureListener(BdCyberFullView fullView) {
        super();
        this.fullView = fullView;
    }

    FullViewGestureListener(BdCyberFullView fullView, byte b) {
        this(fullView);
    }

    /**
     * Returning true marks the down as consumed, so the later move and tap events of the gesture
     * keep arriving.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Mode 4 goes back to the native view; any other mode switches to the big window.
        int windowMode = CyberVideoController.getInstance().lastWindowMode;
        if (windowMode == 4) {
            this.fullView.switchToNative();
        } else {
            this.fullView.switchToBigWin();
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        this.fullView.showOrHideToolBar();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        final int fullViewHeight = this.fullView.getHeight(); 
        final int fullViewWidth = this.fullView.getWidth();
        float touchDownX = e1.getX();
        float touchDownY = e1.getY();
        float touchDownCurrentY = e2.getY();

        if (this.fullView.mScrolling) {
            if (this.fullView.mScrollType == 1) {// 亮度调节
                // Brightness uses the total offset from the down point, added to the value
                // captured at the drag's start. Example: height 1000 px, start 0.5, finger 250 px
                // higher gives 0.75. The result is clamped to 0.01–1.0.
                float delty = touchDownY - touchDownCurrentY;
                float detalBright = delty / fullViewHeight;
                Context context = this.fullView.getContext();
                if (context instanceof BdCyberFullScreenActivity) {
                    // A negative screenBrightness means the window follows the system level, so
                    // 0.5 is used as the start.
                    if (this.fullView.mBrightness < 0) {
                        this.fullView.mBrightness =
                            ((BdCyberFullScreenActivity) context).getWindow().getAttributes().screenBrightness;
                        if (this.fullView.mBrightness <= 0.00f) {
                            this.fullView.mBrightness = 0.50f;
                        }
                        if (this.fullView.mBrightness < 0.01f) {
                            this.fullView.mBrightness = 0.01f;
                        }
                        // 显示
                        this.fullView.mBrightnessLayout.setVisibility(View.VISIBLE);
                    }
                    WindowManager.LayoutParams lpa =
                        ((BdCyberFullScreenActivity) context).getWindow().getAttributes();
                    lpa.screenBrightness = this.fullView.mBrightness + detalBright;
                    if (lpa.screenBrightness > 1.0f) {
                        lpa.screenBrightness = 1.0f;
                    } else if (lpa.screenBrightness < 0.01f) {
                        lpa.screenBrightness = 0.01f;
                    }
                    ((BdCyberFullScreenActivity) context).getWindow().setAttributes(lpa);
                    BdVerticalSeekBar brightnessSeekBar = this.fullView.mBrightnessSeekBar;
                    brightnessSeekBar.setProgress((int) (lpa.screenBrightness
                                    * this.fullView.mBrightnessSeekBar.getMax()));
                }
            } else if (this.fullView.mScrollType == 2) {// 滑动进度
                // Seeking uses the per-event distanceX, negated so a rightward move goes forward,
                // and a full-width drag covers half the duration. Example: width 1000, duration
                // 600000, a 10 px move right adds 3000. The first event only calls onSeekStart and
                // does not move.
                float delty = -distanceX;
                float detalPos = delty / fullViewWidth;
                if (!this.fullView.isGestureSeek) {
                    this.fullView.isGestureSeek = true;
                    this.fullView.onSeekStart();
                } else {
                    int maxPos = this.fullView.mController.getDuration();
                    this.fullView.lastSeekPos =
                        (int) (detalPos * maxPos / 2) + this.fullView.lastSeekPos;
                    if (this.fullView.lastSeekPos > this.fullView.mController.getDuration()) {
                        this.fullView.lastSeekPos = this.fullView.mController.getDuration();
                    } else if (this.fullView.lastSeekPos < 0) {
                        this.fullView.lastSeekPos = 0;
                    }
                    this.fullView.onSeeking(this.fullView.lastSeekPos);
                }
            } else if (this.fullView.mScrollType == 3) { // 声音调节
                // Volume also uses the total offset from the down point. Example: max 15, start 5,
                // height 1000, finger 400 px higher gives 5 + 6 = 11, clamped to 0..max.
                float delty = touchDownY - touchDownCurrentY;
                float detalVolume = delty / fullViewHeight;
                // 初始化
                if (this.fullView.mVolume == -1) {
                    this.fullView.mVolume = this.fullView.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    if (this.fullView.mVolume < 0) {
                        this.fullView.mVolume = 0;
                    }

                    this.fullView.mVolumeLayout.setVisibility(View.VISIBLE);
                }
                int index = (int) (detalVolume * this.fullView.mMaxVolume) + this.fullView.mVolume;
                if (index > this.fullView.mMaxVolume) {
                    index = this.fullView.mMaxVolume;
                } else if (index < 0) {
                    index = 0;
                }
                //更新音量显示, 图标和滚动条
                if (index == 0) {
                    this.fullView.mVolumeImg.setImageResource(R.drawable.rz);
                } else {
                    this.fullView.mVolumeImg.setImageResource(R.drawable.ry);
                }
                // Flag 0 sets the volume without asking the system to show its own UI.
                this.fullView.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
                // Integer division, so the bar's progress rounds down.
                this.fullView.mVolumeSeekBar.setProgress(index * this.fullView.mVolumeSeekBar.getMax()
                            / this.fullView.mMaxVolume);
            }
        } else {
            // Drags starting above SCROLL_TOP_MARGIN are never classified. A vertical drag in the
            // middle third, or equal X and Y distances, leaves the drag unclassified, so the next
            // event tries again. The classifying event itself changes nothing, and seeking starts
            // from the current position.
            if (touchDownY > this.fullView.SCROLL_TOP_MARGIN) {// 排除系统保留滑动区域
                if (touchDownX > (double) fullViewWidth * 2 / 3 && Math.abs(distanceY) > Math.abs(distanceX)) {// 声音
                    this.fullView.mScrollType = 3;
                    this.fullView.mScrolling = true;
                } else if (touchDownX < (double) fullViewWidth / 3 && Math.abs(distanceY) > Math.abs(distanceX)) {// 亮度
                    this.fullView.mScrollType = 1;
                    this.fullView.mScrolling = true;
                } else if (Math.abs(distanceX) > Math.abs(distanceY)) {// 进度
                    this.fullView.lastSeekPos = this.fullView.mController.getPosition();
                    this.fullView.mScrollType = 2;
                    this.fullView.mScrolling = true;
                }
            }
        }
        // Returns the superclass result, so the detector never reports a scroll as consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
}
