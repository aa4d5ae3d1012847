/*
 * Drives one shared BVideoView and moves it between a floating overlay window, a full-screen
 * activity and an in-page native view, so playback continues across the moves. play() spaces out
 * rapid requests, stops any active video, rebuilds the player, then routes to switchToFullScreen,
 * switchToNative or switchToFloat, or to the installer when the player package is missing. Each
 * switch records the outgoing mode in lastWindowMode and detaches the view from the old container,
 * and playback then resumes through resumeByState using status and the cached position. Most
 * player callbacks go through setStatus, which forwards each change to the view of the current
 * mode, and update PlaybackStats timing.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.baidu.browser.adblock.AdFilter;
import com.baidu.browser.content.videoplayer.AudioFocusManager;
import com.baidu.browser.content.videoplayer.PlayerController;
import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.core.common.util.Singleton;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.global.util.ScreenUtils;
import com.baidu.cyberplayer.core.BVideoView;

public final class CyberVideoController implements BVideoView.OnCompletionListener, BVideoView.OnErrorListener, BVideoView.OnInfoListener, BVideoView.OnNetworkSpeedListener, BVideoView.OnPlayingBufferCacheListener, BVideoView.OnPreparedListener, BVideoView.OnSeekCompleteListener {
    /**
     * Supplies the instance returned by getInstance, so every caller shares one controller and
     * therefore one BVideoView.
     */
    private static Singleton<CyberVideoController> instanceHolder = new ControllerFactory();
    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Holds the value onInterrupt returned when handleInterrupt ran with code 1; interruptedFloat
     * holds the value for code 2.
     */
    private boolean interruptedFullScreen;
    /**
     * The single player view; each switch detaches it through removeFromOldParent before it is
     * added to the next container.
     */
    public BVideoView videoView;
    /**
     * Read by getCurrentView to pick the container; lastWindowMode keeps the previous mode so
     * removeFromOldParent knows which container to detach from.
     */
    public int windowMode;
    String videoPath;
    int duration;
    /**
     * Last non-zero position in ms; startPlay seeks to it, so a mode switch resumes where playback
     * stopped. It is zeroed by release, by a completed restart and when play() stops an active
     * video.
     */
    int currentPosition;
    BdCyberBaseView floatView;
    WindowManager.LayoutParams windowParams;
    public int sizeMode;
    boolean interruptedFloat;
    int lastWindowMode;
    private int videoWidth;
    private int videoHeight;
    /**
     * True until the first onInfo after a start; that event sets PLAYING, stamps playStartTime and
     * clears it.
     */
    boolean firstPlayPending = true;
    /**
     * Set when play() stops a still-active video; while set, the next onCompletion is handled as
     * the old video's and switchToNative and switchToFloat skip resumeByState. Cleared by
     * startPlay, onError, stop and that completion.
     */
    boolean waitingLastCompleted = false;
    public boolean locked = false;
    public boolean autoPlay = true;
    private HeadsetReceiver receiver;
    public PlayerState status = PlayerState.IDLE;
    private PlayerState lastStatus = PlayerState.IDLE;
    private BdCyberBaseView fullView;
    private BdCyberBaseView nativeView;
    private boolean audioFocusRegistered = false;
    /**
     * Bound to the looper of the thread that built the controller and used for bufferCheckTask,
     * whereas mainHandler targets the main looper and carries WaitCompleteTask.
     */
    Handler handler = new Handler();
    int networkSpeed;
    int lastNetworkSpeed;
    int bufferCache;
    int lastBufferCache;
    private long lastStartTime = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable bufferCheckTask = new BufferCheckTask(this);
    private PhoneStateListener phoneStateListener = new PhoneCallListener(this);
    /**
     * Application context taken once at construction; used to create the player, reach system
     * services and start the full-screen activity.
     */
    Context appContext = BdApplication.getAppContext();

    private CyberVideoController() {
    }

    CyberVideoController(byte ignored) {
        this();
    }

    public static CyberVideoController getInstance() {
        return instanceHolder.get();
    }

    // Float window height for a given width: capped at 4:3, 16:9 when the video size is unknown.
    private int computeHeight(int w) {
        // With density 2 the padding is 24. For w 624 the inner width is 600 and the 4:3 cap is
        // 450 + 24 = 474. A 720x1280 video gives 600*720/1280 + 24 = 361, which is below the cap
        // and is returned. A 1280x720 video gives 1090 and is held to 474.
        int padding = (int) (ScreenUtils.getDensity(BdApplication.getAppContext()) * 12.0f);
        w -= padding;
        int h = ((w * 3) / 4) + padding;
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            return ((w * 9) / 16) + padding;
        }
        int widthByRatio = ((w * this.videoWidth) / this.videoHeight) + padding;
        if (widthByRatio <= h) {
            h = widthByRatio;
        }
        return h;
    }

    // Adds a fixed offset to the reported network speed.
    static int access$3200(CyberVideoController controller) {
        return controller.networkSpeed += 1014;
    }

    /**
     * Creates the BVideoView only when it is absent, then points all seven listeners at this
     * controller. The headset receiver and the audio focus request are guarded by fields that
     * release() clears, so a call after release() registers them again.
     */
    private void initPlayer() {
        if (this.videoView == null) {
            this.videoView = new BVideoView(this.appContext);
        }
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnErrorListener(this);
        this.videoView.setOnInfoListener(this);
        this.videoView.setOnSeekCompleteListener(this);
        this.videoView.setOnPlayingBufferCacheListener(this);
        this.videoView.setOnNetworkSpeedListener(this);
        this.videoView.showCacheInfo(false);
        this.videoView.setDecodeMode(1);
        BVideoView.setNativeLibsDirectory(VideoPlayerConfig.cyberLibDir);
        BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        if (this.receiver == null) {
            this.receiver = new HeadsetReceiver(this);
            BdApplication.getAppContext().registerReceiver(this.receiver, this.receiver.intentFilter);
        }
        if (this.phoneStateListener != null) {
            try {
                ((TelephonyManager) this.appContext.getSystemService("phone")).listen(this.phoneStateListener, 32);
            } catch (Throwable e) {
                Logger.debug("printStackTrace:", e);
            }
        }
        if (!this.audioFocusRegistered) {
            // Audio focus requests exist only from API level 8, so older systems are marked
            // registered without asking.
            if (Build.VERSION.SDK_INT < 8) {
                this.audioFocusRegistered = true;
            } else if (this.audioFocusListener == null) {
                this.audioFocusListener = new AudioFocusListener(this);
                // A refused request leaves audioFocusRegistered false, so the next initPlayer asks
                // again.
                this.audioFocusRegistered = AudioFocusManager.getInstance().requestAudioFocus(this.audioFocusListener);
            } else {
                this.audioFocusRegistered = AudioFocusManager.getInstance().requestAudioFocus(this.audioFocusListener);
            }
        }
    }

    /**
     * Uses lastWindowMode rather than windowMode because callers have already set windowMode to
     * the destination. For mode 2 the floating window itself is also removed.
     */
    private void removeFromOldParent() {
        new StringBuilder("mOldWindowMode = ").append(this.lastWindowMode);
        if (this.videoView != null) {
            if (this.lastWindowMode == 2) {
                removeFromFloat();
            } else if (this.lastWindowMode == 4) {
                if (this.nativeView != null) {
                    this.nativeView.removeVideoView(this.videoView);
                }
            } else if (this.lastWindowMode == 1 && this.fullView != null) {
                this.fullView.removeVideoView(this.videoView);
            }
        }
    }

    private void removeFromFloat() {
        if (this.floatView != null) {
            this.floatView.removeVideoView(this.videoView);
            removeFloatView();
        }
    }

    /**
     * Inflates floatView once and reuses it, but builds fresh layout params on each call. The view
     * is added as a non-focusable overlay that keeps the screen on. A RuntimeException from these
     * steps is printed, and the window is then not shown.
     */
    private void showFloatWindow() {
        if (this.floatView == null) {
            this.floatView = (BdCyberBaseView) View.inflate(this.appContext, R.layout.i9, null);
        }
        // Must run before addVideoView so that videoView first leaves its previous container.
        removeFromOldParent();
        try {
            this.floatView.addVideoView(this.videoView);
            BdCyberBaseView floatView = this.floatView;
            this.windowParams = new WindowManager.LayoutParams();
            this.windowParams.width = 0;
            this.windowParams.height = 0;
            this.windowParams.format = PixelFormat.TRANSPARENT;
            this.windowParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
            this.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
            this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            int screenW = BrowserUtils.getScreenWidth(this.appContext);
            int screenH = BrowserUtils.getScreenHeight(this.appContext);
            // Mode 2 takes the saved float width, using the full screen width when none is saved
            // and clamping wider values. Mode 3 uses half the screen height, and any other mode
            // leaves width 0.
            if (this.windowMode == 2) {
                this.windowParams.width = PlayerController.getInstance().floatWidth;
                if (this.windowParams.width == 0) {
                    this.windowParams.width = screenW;
                } else if (this.windowParams.width > screenW) {
                    this.windowParams.width = screenW;
                }
            } else if (this.windowMode == 3) {
                this.windowParams.width = screenH / 2;
            }
            this.windowParams.height = computeHeight(this.windowParams.width);
            this.windowParams.x = PlayerController.getInstance().floatX;
            this.windowParams.y = PlayerController.getInstance().floatY;
            // A window that would spill past an edge is moved to 0 on that axis. With screen width
            // 1080, saved x 800 and width 540, 800 + 540 > 1080, so x becomes 0.
            if (this.windowParams.x + this.windowParams.width > screenW) {
                this.windowParams.x = 0;
            }
            if (this.windowParams.y + this.windowParams.height > screenH) {
                this.windowParams.y = 0;
            }
            String.format("x %d , y %d , width %d , height %d ", new Object[]{Integer.valueOf(this.windowParams.x), Integer.valueOf(this.windowParams.y), Integer.valueOf(this.windowParams.width), Integer.valueOf(this.windowParams.height)});
            ((WindowManager) this.appContext.getApplicationContext().getSystemService("window")).addView(floatView, this.windowParams);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void resumeByState() {
        new StringBuilder("mCurrentPos = ").append(this.currentPosition).append(", mNewStatus = ").append(this.status).append(" , isPlaying =").append(isPlaying());
        // The status is consulted only when no position is saved or the video completed. Otherwise
        // the player is simply resumed; for example, IDLE with position 5000 still calls
        // resumePlay.
        if (this.currentPosition <= 0 || this.status == PlayerState.COMPLETED) {
            switch (this.status) {
                case IDLE:
                case ERROR:
                    startPlay();
                    return;
                case BUFFER_START:
                case BUFFER_END:
                case PLAYING:
                case PAUSED:
                    resumePlay();
                    return;
                case COMPLETED:
                    // Clearing the position keeps startPlay from seeking to the old end point, so
                    // the video restarts from the beginning.
                    this.currentPosition = 0;
                    startPlay();
                    return;
                case PREPARING:
                // Playback is restarted from the path and then resumed on the player as well.
                case PREPARED:
                    startPlay();
                    this.videoView.resume();
                    return;
                default:
                    return;
            }
        }
        resumePlay();
    }

    /**
     * Undoes what initPlayer registered and resets playback state and PlaybackStats timing.
     * videoView and nativeView are kept, so play() and stop() null videoView themselves when they
     * want a new player. All steps share one try, and an exception skips the resets that follow
     * it.
     */
    public final void release() {
        try {
            if (this.phoneStateListener != null) {
                try {
                    ((TelephonyManager) this.appContext.getSystemService("phone")).listen(this.phoneStateListener, 0);
                } catch (Throwable e) {
                    Logger.debug("printStackTrace:", e);
                }
            }
            if (this.audioFocusListener != null) {
                AudioFocusManager.getInstance().abandonAudioFocus(this.audioFocusListener);
                this.audioFocusListener = null;
            }
            // Cleared even when no listener was held, so the next initPlayer requests focus again.
            this.audioFocusRegistered = false;
            if (this.receiver != null) {
                BdApplication.getAppContext().unregisterReceiver(this.receiver);
                this.receiver = null;
            }
            removeFloatView();
            if (this.handler != null) {
                this.handler.removeCallbacks(this.bufferCheckTask);
            }
            this.floatView = null;
            this.fullView = null;
            this.status = PlayerState.IDLE;
            this.lastStatus = PlayerState.IDLE;
            this.firstPlayPending = true;
            this.autoPlay = true;
            this.currentPosition = 0;
            this.duration = 0;
            PlaybackStats stats = PlaybackStats.getInstance();
            stats.hasDuration = false;
            stats.prepareStartTime = 0;
            stats.playStartTime = 0;
            stats.totalPlayTime = 0;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reads the position before detaching so the full-screen view can resume from it. The video
     * view is only reattached when attachFullView is later called. FLAG_ACTIVITY_NEW_TASK is
     * needed because the activity is started from the application context.
     */
    public final void switchToFullScreen() {
        this.lastWindowMode = this.windowMode;
        this.windowMode = 1;
        this.currentPosition = getPosition();
        new StringBuilder("mCurrentPos = ").append(this.currentPosition);
        removeFromOldParent();
        SettingsManager.getInstance().setPlayMode(2);
        Intent intent = new Intent(this.appContext, BdCyberFullScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.appContext.startActivity(intent);
    }

    /**
     * Calls resumeByState regardless of waitingLastCompleted, unlike switchToNative and
     * switchToFloat.
     */
    public final void attachFullView(BdCyberFullView fullView) {
        fullView.addVideoView(this.videoView);
        this.fullView = fullView;
        new StringBuilder("mCurrentPos ").append(this.currentPosition).append(" , mNewStatus ").append(this.status);
        resumeByState();
    }

    /**
     * Builds and adds the player only when none exists; with an existing player only the reference
     * is stored, and switchToNative adds the view later.
     */
    public final void attachNativeView(BdCyberlNativeVideoView nativeView) {
        this.nativeView = nativeView;
        if (this.videoView == null) {
            initPlayer();
            this.nativeView.addVideoView(this.videoView);
        }
    }

    /**
     * The view chosen by the current windowMode receives both the new and the previous state. The
     * buffering cases in onInfo assign status directly and notify no view.
     */
    final void setStatus(PlayerState status) {
        this.lastStatus = this.status;
        this.status = status;
        new StringBuilder("onStatusChange new ").append(this.status).append(" , old ").append(this.lastStatus);
        BdCyberBaseView currentView = getCurrentView();
        if (currentView != null) {
            currentView.onStatusChange(status, this.lastStatus);
        }
    }

    /**
     * The url and mode are stored before either early return, so a request ignored during a
     * download or while an old video is still being stopped remains the latest one recorded.
     */
    public final void play(String url, int from) {
        this.windowMode = from;
        this.videoPath = url;
        if (CyberPlayerInstaller.getInstance().downloading) {
            return;
        }
        if (!this.waitingLastCompleted) {
            if (this.fullView != null && (this.fullView instanceof BdCyberFullView)) {
                ((BdCyberFullView) this.fullView).finish();
            }
            // A call within 200 ms of the last accepted start is handed to a DelayedPlayTask
            // posted 200 ms later instead of running now.
            if (System.currentTimeMillis() - this.lastStartTime < 200) {
                new Handler().postDelayed(new DelayedPlayTask(this, url, from), 200);
                return;
            }
            this.lastStartTime = System.currentTimeMillis();
            // A player that is preparing, playing, paused, buffering or in error is stopped first.
            // waitingLastCompleted makes the next onCompletion be handled as the old video's.
            if (!(this.videoView == null || this.status == PlayerState.COMPLETED || this.status == PlayerState.IDLE)) {
                this.waitingLastCompleted = true;
                PlaybackStats.getInstance().finishSession();
                this.firstPlayPending = true;
                try {
                    if (this.videoView != null) {
                        this.videoView.stopPlayback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setStatus(PlayerState.ERROR);
                }
                removeFloatView();
                this.currentPosition = 0;
                this.duration = 0;
            }
            // release() must precede initPlayer: it clears the registration guards, and nulling
            // videoView makes initPlayer build a fresh player.
            release();
            this.videoView = null;
            initPlayer();
            // With the player installed, the request is routed by mode (1 full screen, 4 native,
            // others floating). Otherwise the floating window shows the download state while the
            // installer fetches the package.
            if (CyberVideoSession.getInstance().installed) {
                if (this.windowMode == 1) {
                    switchToFullScreen();
                } else if (this.windowMode == 4) {
                    switchToNative();
                } else {
                    switchToFloat();
                }
            } else {
                showFloatWindow();
                setStatus(PlayerState.DOWN_START);
                CyberPlayerInstaller.getInstance().requestDownload();
            }
        }
    }

    /**
     * Returns false and changes nothing when the window cannot move up enough to fit. With screen
     * height 1920, status bar 50, y 1500 and h 474, over = 50 + 1974 - 1920 = 104, so y becomes
     * 1396. Requires windowParams from showFloatWindow.
     */
    public final boolean resizeFloat(int w) {
        int h = computeHeight(w);
        int statusbarHeight = 0;
        if (BrowserActivity.activityInstance != null) {
            statusbarHeight = BrowserUtils.getStatusBarHeight(BrowserActivity.activityInstance);
        }
        int over = statusbarHeight + ((windowParams.y + h) - BrowserUtils.getScreenHeight(this.appContext));
        if (over > 0) {
            if (windowParams.y - over < 0) {
                return false;
            }
            windowParams.y -= over;
        }
        windowParams.width = w;
        windowParams.height = h;
        updateFloatLayout();
        return true;
    }

    public final void switchToNative() {
        this.lastWindowMode = this.windowMode;
        this.windowMode = 4;
        this.currentPosition = getPosition();
        new StringBuilder("mCurrentPos = ").append(this.currentPosition);
        if (windowParams != null) {
            // Clearing FLAG_NOT_FOCUSABLE and FLAG_KEEP_SCREEN_ON on the live params takes effect
            // before the floating window is detached below.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            updateFloatLayout();
        }
        removeFromOldParent();
        if (this.lastWindowMode == 2) {
            removeFloatView();
        }
        if (this.nativeView != null) {
            ((BdCyberlNativeVideoView) this.nativeView).hideVideoCover();
            this.nativeView.addVideoView(this.videoView);
        }
        if (!this.waitingLastCompleted) {
            resumeByState();
        }
    }

    /**
     * Does nothing when the current mode has no view. Codes 1 and 2 store the onInterrupt result,
     * and code 3 only notifies the view.
     */
    public final void handleInterrupt(int enterActivity) {
        BdCyberBaseView currentView = getCurrentView();
        if (currentView != null) {
            switch (enterActivity) {
                case 1:
                    this.interruptedFullScreen = currentView.onInterrupt();
                    return;
                case 2:
                    this.interruptedFloat = currentView.onInterrupt();
                    return;
                case 3:
                    currentView.onInterrupt();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The position is not read here, so startPlay uses whatever currentPosition already holds. A
     * COMPLETED status is sent again so the new floating view shows the finished state instead of
     * restarting.
     */
    public final void switchToFloat() {
        this.lastWindowMode = this.windowMode;
        this.windowMode = 2;
        SettingsManager.getInstance().setPlayMode(1);
        new StringBuilder("mCurrentPos = ").append(this.currentPosition).append(", mDuration ").append(this.duration).append(", isWaitLastCompleted ").append(this.waitingLastCompleted).append(", currentState  ").append(this.status).append(", oldState ").append(this.lastStatus);
        showFloatWindow();
        if (!this.waitingLastCompleted) {
            if (this.status == PlayerState.COMPLETED) {
                setStatus(PlayerState.COMPLETED);
            } else {
                resumeByState();
            }
        }
    }

    /**
     * Pushes the current windowParams to the attached overlay. An error, such as updating a view
     * that is not attached, is printed.
     */
    public final void updateFloatLayout() {
        try {
            if (this.floatView != null) {
                ((WindowManager) this.appContext.getApplicationContext().getSystemService("window")).updateViewLayout(this.floatView, this.windowParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isPlaying() {
        return (this.videoView == null || !this.videoView.isPlaying()) ? false : true;
    }

    /**
     * A zero reading leaves currentPosition unchanged, so a resume point saved earlier survives a
     * player that reports 0.
     */
    public final int getPosition() {
        if (this.videoView == null) {
            return 0;
        }
        int pos = this.videoView.getCurrentPosition();
        if (pos != 0) {
            this.currentPosition = pos;
        }
        return pos;
    }

    /**
     * Positive durations are cached and mark PlaybackStats as having a duration, while zero or
     * negative readings are returned without being cached.
     */
    public final int getDuration() {
        if (this.videoView == null) {
            return 0;
        }
        int dur = this.videoView.getDuration();
        if (dur > 0) {
            this.duration = dur;
            PlaybackStats stats = PlaybackStats.getInstance();
            int knownDuration = this.duration;
            if (!stats.hasDuration && knownDuration > 0) {
                stats.hasDuration = true;
            }
        }
        return dur;
    }

    /**
     * Clears waitingLastCompleted and recreates the player if it is missing. Any exception from
     * the player moves the state to ERROR.
     */
    public final void startPlay() {
        try {
            PlaybackStats.getInstance().prepareStartTime = SystemClock.uptimeMillis();
            this.waitingLastCompleted = false;
            if (this.videoView == null) {
                Logger.error("startPlay , mVideoView is null!");
                initPlayer();
            }
            setStatus(PlayerState.PREPARING);
            this.videoView.setVideoPath(this.videoPath);
            new StringBuilder("startPlay mCurrentPos = ").append(this.currentPosition);
            // The seek is issued before start, so playback begins at the saved point rather than
            // at 0.
            if (this.currentPosition > 0) {
                this.videoView.seekTo(this.currentPosition);
            }
            this.videoView.showCacheInfo(false);
            this.videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(PlayerState.ERROR);
        }
    }

    /**
     * With no player, the resulting exception is caught and the state becomes ERROR; resumePlay
     * behaves the same way.
     */
    public final void pausePlay() {
        try {
            this.videoView.pause();
            setStatus(PlayerState.PAUSED);
            PlaybackStats.getInstance().updatePlayTime();
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(PlayerState.ERROR);
        }
    }

    public final void resumePlay() {
        try {
            this.videoView.resume();
            setStatus(PlayerState.PLAYING);
            // The stats update runs before playStartTime is restamped, so it still sees the
            // previous start time.
            PlaybackStats.getInstance().updatePlayTime();
            PlaybackStats.getInstance().playStartTime = SystemClock.uptimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            setStatus(PlayerState.ERROR);
        }
    }

    /**
     * After this, videoView is null, so the next play() or attachNativeView builds a new player.
     */
    public final void stop() {
        PlaybackStats.getInstance().finishSession();
        removeFromFloat();
        release();
        this.waitingLastCompleted = false;
        try {
            if (this.videoView != null) {
                this.videoView.stopPlayback();
                this.videoView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Window modes: 1 full screen, 2 and 3 floating, 4 native.
    public final BdCyberBaseView getCurrentView() {
        if (this.windowMode == 2 || this.windowMode == 3) {
            return this.floatView;
        }
        return this.windowMode == 4 ? this.nativeView : this.fullView;
    }

    public final void removeFloatView() {
        if (this.floatView != null) {
            try {
                // The current size is saved through PlayerController before removal. The getParent
                // check skips removal for a view that is not attached.
                PlayerController.getInstance().saveFloatSize(this.windowParams.width, this.windowParams.height);
                if (this.floatView.getParent() != null) {
                    ((WindowManager) this.appContext.getApplicationContext().getSystemService("window")).removeView(this.floatView);
                }
            } catch (Throwable th) {
                Logger.error(th.getMessage());
            }
        }
    }

    private WindowManager.LayoutParams cachedParams;

    /**
     * Returns one reused object holding a copy of only the position and size, so callers cannot
     * alter the live params. Requires windowParams to be set.
     */
    public final WindowManager.LayoutParams getWindowParams() {
        if (this.cachedParams == null) {
            this.cachedParams = new WindowManager.LayoutParams();
        }
        this.cachedParams.x = this.windowParams.x;
        this.cachedParams.y = this.windowParams.y;
        this.cachedParams.width = this.windowParams.width;
        this.cachedParams.height = this.windowParams.height;
        return this.cachedParams;
    }

    @Override
    public final void onCompletion() {
        String.format("mOldWindowMode %s , mWindowMode %s , mCurrentPos %d , duration %d , isPlayWait %s ", new Object[]{Integer.valueOf(this.lastWindowMode), Integer.valueOf(this.windowMode), Integer.valueOf(this.currentPosition), Integer.valueOf(getDuration()), Boolean.valueOf(this.waitingLastCompleted)});
        // A completion while waitingLastCompleted is set belongs to the stopped previous video;
        // the follow-up is posted to the main looper through WaitCompleteTask.
        if (this.waitingLastCompleted) {
            this.waitingLastCompleted = false;
            this.mainHandler.post(new WaitCompleteTask(this));
        } else if (this.currentPosition + 1 >= getDuration() || (this.lastWindowMode == this.windowMode && this.lastWindowMode != 1)) {
            this.firstPlayPending = true;
            setStatus(PlayerState.COMPLETED);
            PlaybackStats.getInstance().finishSession();
            if (AdFilter.shouldSkipAd(this.videoPath)) {
                new StringBuilder("skipAd mDuration ").append(this.duration);
                if (!(BrowserActivity.activityInstance == null || this.duration <= 0)) {
                    // The browser UI handler receives message code 4098 with the duration in both
                    // arg1 and arg2.
                    BrowserActivity.activityInstance.uiHandler.sendMessage(BrowserActivity.activityInstance.uiHandler.obtainMessage(4098, this.duration, this.duration));
                }
            }
        }
    }

    @Override
    public final boolean onError(int what, int extra) {
        Logger.error("what = " + what + ", extra = " + extra);
        this.waitingLastCompleted = false;
        setStatus(PlayerState.ERROR);
        return true;
    }

    @Override
    public final boolean onInfo(int what, int extra) {
        // The first info event after a start is taken as playback beginning.
        if (this.firstPlayPending) {
            setStatus(PlayerState.PLAYING);
            this.firstPlayPending = false;
            PlaybackStats stats = PlaybackStats.getInstance();
            if (stats.prepareStartTime > 0) {
                SystemClock.uptimeMillis();
                long prepareStartTime = stats.prepareStartTime;
            }
            PlaybackStats.getInstance().playStartTime = SystemClock.uptimeMillis();
        }
        // 701 / 702: buffering started / ended.
        switch (what) {
            case 701:
                this.status = PlayerState.BUFFER_START;
                break;
            case 702:
                this.status = PlayerState.BUFFER_END;
                break;
        }
        return false;
    }

    @Override
    public final void onNetworkSpeedUpdate(int speed) {
        this.lastNetworkSpeed = this.networkSpeed;
        this.networkSpeed = speed;
    }

    @Override
    public final void onPlayingBufferCache(int percent) {
        this.lastBufferCache = this.bufferCache;
        this.bufferCache = percent;
        if (percent == 0) {
            this.bufferCache = 0;
            this.lastBufferCache = 0;
            this.handler.removeCallbacks(this.bufferCheckTask);
        } else if (percent == 2) {
            this.handler.post(this.bufferCheckTask);
        } else if (percent == 100) {
            this.bufferCache = 0;
            this.lastBufferCache = 0;
            this.handler.removeCallbacks(this.bufferCheckTask);
            setStatus(PlayerState.BUFFER_END);
        }
    }

    @Override
    public final void onPrepared() {
        // getDuration is called for its side effect of caching the duration once the media is
        // prepared.
        setStatus(PlayerState.PREPARED);
        getDuration();
    }

    @Override
    public final void onSeekComplete() {
        // A finished seek is reported as BUFFER_END, so views leave any buffering display.
        setStatus(PlayerState.BUFFER_END);
    }
}
