package com.baidu.browser.content.videoplayer.original;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.baidu.browser.content.video.detailnative.BdVideoDetailNativeVideoView;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.util.DeviceInfo;

/**
 * The original player: plays a video through Android's own VideoView, inline in the registered
 * BdVideoDetailNativeVideoView (mode 4) or full screen in OriginalPlayerActivity (the other
 * modes). One video plays at a time.
 */
public final class OriginalPlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /** Values of playState; preparing and buffering both wait for data. */
    static final int STATE_IDLE = 0;
    static final int STATE_PLAYING = 1;
    static final int STATE_PREPARING = 2;
    static final int STATE_BUFFERING = 3;
    static final int STATE_COMPLETED = 4;
    static final int STATE_PAUSED = 5;
    static final int STATE_ERROR = 6;

    private static OriginalPlayer instance;

    /** The video being played. */
    public String videoUrl;
    /** The inline view that plays videos in mode 4; null when none is shown. */
    public BdVideoDetailNativeVideoView videoView;
    /** When the current video was asked for, in milliseconds. */
    public long startTime;
    public int playState = STATE_IDLE;
    /** The mode the video plays in: 1 full screen, 2 and 3 float, 4 inline. */
    public int sizeMode;
    /** The last video asked for and when, so that a double tap does not play it twice. */
    public String lastUrl;
    public long lastPlayTime;

    /** The view playing now: the inline view's or the full-screen activity's. */
    private VideoView surface;
    /** The full-screen activity while one is shown. */
    private Activity screen;
    /** The float window's view while one is shown. */
    private FrameLayout floatWindow;
    private VideoView floatVideo;

    private OriginalPlayer() {
    }

    public static synchronized OriginalPlayer getInstance() {
        if (instance == null) {
            instance = new OriginalPlayer();
        }
        return instance;
    }

    /** Plays the video asked for last in the mode. */
    public void play(int mode) {
        startTime = System.currentTimeMillis();
        videoUrl = lastUrl;
        startPlay(mode);
    }

    /**
     * Plays videoUrl in the mode: inline when an inline view is registered, in a float window
     * over other apps for modes 2 (screen wide) and 3 (half as wide), else full screen.
     */
    public void startPlay(int mode) {
        sizeMode = mode;
        if (mode == 4 && videoView != null) {
            // What played elsewhere stops first, leaving this view as it is set here.
            attach(videoView.surface, null);
            videoView.hideVideoCover();
            videoView.showLoadingView();
        } else if ((mode == 2 || mode == 3) && VideoPlayerUtil.isNotBlocked()) {
            showFloat(mode);
        } else {
            Intent intent = new Intent(DeviceInfo.context(), OriginalPlayerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DeviceInfo.context().startActivity(intent);
        }
    }

    /** The float window: the video, which a tap takes to full screen. */
    private void showFloat(int mode) {
        Context context = DeviceInfo.context();
        if (surface != null && surface != floatVideo) {
            stop();
        }
        if (floatWindow == null) {
            floatWindow = new FrameLayout(context);
            floatWindow.setBackgroundColor(0xFF000000);
            floatVideo = new VideoView(context);
            floatWindow.addView(floatVideo, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            floatWindow.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        removeFloat();
                        startPlay(1);
                    }
                    return true;
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // As the cyber player's float window: a phone-level window at the top left, not focusable.
            params.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.format = PixelFormat.TRANSPARENT;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // Mode 3 takes half the screen's short side, mode 2 all of it.
            int half = VideoPlayerUtil.getHalfScreenSize();
            params.width = mode == 3 ? half : half * 2;
            params.height = params.width * 9 / 16;
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(floatWindow, params);
        }
        attach(floatVideo, null);
    }

    /** Closes the float window, if one is shown. */
    private void removeFloat() {
        if (floatWindow != null) {
            detach(floatVideo);
            ((WindowManager) DeviceInfo.context().getSystemService(Context.WINDOW_SERVICE)).removeView(floatWindow);
            floatWindow = null;
        }
    }

    /** Plays videoUrl in the view; the activity is the full-screen one showing it, if any. */
    void attach(VideoView view, Activity activity) {
        if (surface != null && surface != view) {
            stop();
        }
        surface = view;
        screen = activity;
        view.setOnPreparedListener(this);
        view.setOnCompletionListener(this);
        view.setOnErrorListener(this);
        view.setOnInfoListener(this);
        playState = STATE_PREPARING;
        view.setVideoPath(videoUrl);
        view.start();
    }

    /** The full-screen activity closes: its view stops playing. */
    void detach(VideoView view) {
        if (surface == view) {
            view.stopPlayback();
            surface = null;
            screen = null;
            playState = STATE_IDLE;
        }
    }

    public boolean isPlaying() {
        return surface != null && surface.isPlaying();
    }

    public void pause() {
        if (surface != null) {
            surface.pause();
            playState = STATE_PAUSED;
        }
    }

    /** Stops the video; the inline view shows its cover again, the float and full-screen ones close. */
    public void stop() {
        removeFloat();
        if (surface != null) {
            surface.stopPlayback();
            surface = null;
        }
        playState = STATE_IDLE;
        if (videoView != null) {
            videoView.hideLoadingView();
            videoView.showVideoCover();
        }
        if (screen != null) {
            screen.finish();
            screen = null;
        }
    }

    /** Stops the video and forgets the inline view. */
    public void release() {
        stop();
        videoView = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playState = STATE_PLAYING;
        if (videoView != null && surface == videoView.surface) {
            videoView.hideLoadingView();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        playState = STATE_COMPLETED;
        if (screen != null) {
            screen.finish();
        } else if (floatWindow != null) {
            removeFloat();
        } else if (videoView != null) {
            videoView.showVideoCover();
        }
    }

    /**
     * Inline, the view shows its cover again and true keeps the system's error dialog away; full
     * screen, that dialog tells the error and the screen closes after it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        playState = STATE_ERROR;
        if (videoView != null && surface == videoView.surface) {
            videoView.hideLoadingView();
            videoView.showVideoCover();
        }
        return screen == null;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            playState = STATE_BUFFERING;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            playState = STATE_PLAYING;
        }
        return false;
    }
}
