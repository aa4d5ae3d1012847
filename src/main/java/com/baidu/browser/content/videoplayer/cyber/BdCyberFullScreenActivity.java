/*
 * Activity that hosts BdCyberFullView for full-screen playback of the video view owned by
 * CyberVideoController. onResume hands fullView to the controller, and onPause removes the
 * controller's video view from screenContainer. When the app goes to the background mid-playback,
 * onPause pauses and sets locked, which BdCyberBaseView later turns into a full-view reload on
 * BUFFER_END. When another activity of this package comes to the top, or a new intent was flagged,
 * playback leaves full screen for the float view.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.stat.StatManager;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

public class BdCyberFullScreenActivity extends Activity {

    BdCyberFullView fullView;
    FrameLayout screenContainer;

    /**
     * Acts only when the top activity belongs to this package. Another class on top, or the
     * newIntentReceived flag, leads to exitFullScreen, and the flag is reset first so it is
     * consumed only once.
     */
    private void exitIfTopActivityChanged() {
        ActivityManager.RunningTaskInfo info = DeviceInfo.getRunningTaskInfo();
        if (info != null && info.topActivity != null) {
            String packageName = info.topActivity.getPackageName();
            if (TextUtils.equals(packageName, DeviceInfo.getPackageName())) {
                String className = info.topActivity.getClassName();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("className =").append(className).append(
                        ", thisClassName =").append(BdCyberFullScreenActivity.class.getName())
                        .append(", isNewIntentWhilePlayFullVideo =").append(
                                VideoPlayerConfig.newIntentReceived);
                if (!TextUtils.equals(className, BdCyberFullScreenActivity.class.getName())
                        || VideoPlayerConfig.newIntentReceived) {
                    VideoPlayerConfig.newIntentReceived = false;
                    exitFullScreen();
                }
            }
        }
    }

    public final void detachPlayer() {
        CyberVideoController.getInstance().getPosition();
        if (screenContainer != null) {
            // Removal errors are logged and ignored, so the full view is still handed to the
            // controller.
            try {
                screenContainer.removeView(CyberVideoController.getInstance().videoView);
            } catch (Throwable e) {
                Logger.log("printStackTrace:", e);
            }
        }
        CyberVideoController.getInstance().attachFullView(fullView);
    }

    public final void exitFullScreen() {
        try {
            // When VideoPlayerUtil.isNotBlocked() is false, playback is stopped instead of moving
            // to the float view; finish runs in every case, even after an exception.
            if (VideoPlayerUtil.isNotBlocked()) {
                CyberVideoController.getInstance().getPosition();
                if (screenContainer != null) {
                    screenContainer.removeView(CyberVideoController.getInstance().videoView);
                }
                CyberVideoController.getInstance().switchToFloat();
            } else {
                CyberVideoController.getInstance().stop();
            }
        } catch (Throwable e) {
            Logger.log("printStackTrace:", e);
        }
        finish();
    }

    public final void finishPlayback() {
        if (screenContainer != null) {
            screenContainer.removeView(CyberVideoController.getInstance().videoView);
        }
        CyberVideoController.getInstance().switchToNative();
        finish();
    }

    public void onBackPressed() {
        // Three exits: finishPlayback when the controller's lastWindowMode is 4, exitFullScreen
        // when the video back mode setting is 1, and otherwise finish plus stop.
        if (CyberVideoController.getInstance().lastWindowMode == 4) {
            finishPlayback();
        } else {
            SettingsManager.getInstance();
            if (SettingsManager.getVideoBackMode() == 1) {
                exitFullScreen();
            } else {
                finish();
                CyberVideoController.getInstance().stop();
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelUtils.update(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        fullView = (BdCyberFullView)View.inflate(this, R.layout.i7, null);
        setContentView(fullView);
        screenContainer = (FrameLayout)findViewById(R.id.fullscreenScreen);
        // Resetting the flag stops one set before this activity existed from closing it at the
        // first onPause or onStop.
        VideoPlayerConfig.newIntentReceived = false;
    }

    protected void onPause() {
        super.onPause();
        PlayerState currentState = CyberVideoController.getInstance().status;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("currentState = ").append(currentState).append(
                ", isAppForegound =").append(StatManager.getInstance().isAppForeground);
        // Buffering playback is paused on every pause of the activity, even while the app stays in
        // the foreground.
        if (currentState == PlayerState.BUFFER_START || currentState == PlayerState.BUFFER_END) {
            CyberVideoController.getInstance().pausePlay();
        }
        if (!StatManager.getInstance().isAppForeground) {
            if (currentState != PlayerState.COMPLETED) {
                // locked marks this pause as an interruption, so the next BUFFER_END in
                // BdCyberBaseView consumes it and requests RELOAD_FULL_VIEW.
                CyberVideoController.getInstance().locked = true;
                CyberVideoController.getInstance().pausePlay();
            }
        } else {
            exitIfTopActivityChanged();
        }
        // The video view is removed on every pause; onResume hands fullView back to the
        // controller.
        if (screenContainer != null) {
            screenContainer.removeView(CyberVideoController.getInstance().videoView);
        }
    }

    protected void onResume() {
        super.onResume();
        CyberVideoController.getInstance().attachFullView(fullView);
        StatManager.getInstance().startSession();
        new StringBuilder().append("switch duration = ").append(
                SystemClock.uptimeMillis() - PictureFragmentCallback.switchStartTime);
    }

    protected void onStop() {
        super.onStop();
        // Closes the stats session opened in onResume; the top-activity check runs again at stop
        // time.
        StatManager.getInstance().endSession();
        exitIfTopActivityChanged();
    }

}
