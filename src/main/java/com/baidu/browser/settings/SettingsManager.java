package com.baidu.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.SharedPrefUtil;

import java.util.Observable;

/**
 * The web page settings the user chooses (text size, JavaScript, underlined links, video, ...),
 * kept in the default preferences. Web views observe it: each change that is saved notifies the
 * observers, which copy the values into their own settings.
 */
public final class SettingsManager extends Observable {

    private static SettingsManager instance;

    /** "1" loads pages zoomed out to their overview, anything else at their own scale. */
    public String overviewMode = "1";

    public boolean javaScriptEnabled = true;

    public boolean showUnderLine = true;

    /** HTML5 video is played first, before a plug-in. */
    public boolean enableVideo;

    /** Each page's zoom is kept and restored. */
    public boolean useScaleStore = true;

    public boolean enableFlashFullScreen = true;

    public boolean useGLRendering = true;

    public boolean readMode;

    public boolean gestureAllowed = true;

    public boolean geoAllowed = true;

    public boolean preloadAllowed = true;

    /** Text size level: 1 smaller, 2 normal, 3 larger. */
    public int textSizeLevel = 2;

    /** Video player choice, 1-based into the video play options (2 own player, 3 external). */
    private int videoPlayMode = 1;

    /** The window the video player was last switched to: 1 small window, 2 full screen. */
    private int playMode = 1;

    private SettingsManager() {
        reload(getPreferences());
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /** The preferences the settings are kept in: the app's default preferences. */
    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(DeviceInfo.context());
    }

    /** The user's video player choice (1 ask/default, 2 own player, 3 external player). */
    public static int getPlayerSetting() {
        return getInstance().videoPlayMode;
    }

    /**
     * What back does in the full-screen player: the window the player was last switched to, so
     * 1 returns to the small window and 2 closes the player.
     */
    public static int getVideoBackMode() {
        return getInstance().playMode;
    }

    public static boolean isFacebookLoggedIn() {
        return getPreferences().getBoolean("login_facebook", false);
    }

    /** Reads every value again from prefs (missing ones keep their defaults) and notifies. */
    public void reload(SharedPreferences prefs) {
        overviewMode = SharedPrefUtil.getString(prefs, "overview_mode", overviewMode);
        javaScriptEnabled = SharedPrefUtil.getBoolean(prefs, "js", javaScriptEnabled);
        showUnderLine = SharedPrefUtil.getBoolean(prefs, "link_with_underline", showUnderLine);
        enableVideo = SharedPrefUtil.getBoolean(prefs, "html5_vedio_first", enableVideo);
        useScaleStore = SharedPrefUtil.getBoolean(prefs, "track_scale", useScaleStore);
        enableFlashFullScreen = SharedPrefUtil.getBoolean(prefs, "flash_full_screen", enableFlashFullScreen);
        useGLRendering = SharedPrefUtil.getBoolean(prefs, "gl_rendering", useGLRendering);
        readMode = SharedPrefUtil.getBoolean(prefs, "read_mode", readMode);
        gestureAllowed = SharedPrefUtil.getBoolean(prefs, "switch_gesture", gestureAllowed);
        geoAllowed = SharedPrefUtil.getBoolean(prefs, "switch_geo_allow", geoAllowed);
        preloadAllowed = SharedPrefUtil.getBoolean(prefs, "preload_allow", preloadAllowed);
        try {
            textSizeLevel = prefs.getInt("text_size", textSizeLevel);
            playMode = prefs.getInt("video_play_mode", playMode);
        } catch (ClassCastException e) {
            // a value stored under another type keeps the current one
        }
        videoPlayMode = DeviceStorage.toInt(SharedPrefUtil.getString(prefs, "video_play",
                String.valueOf(videoPlayMode)));
        setChanged();
        notifyObservers();
    }

    /** Writes every value to prefs and tells the observing web views. */
    public void save() {
        getPreferences().edit()
                .putString("overview_mode", overviewMode)
                .putBoolean("js", javaScriptEnabled)
                .putBoolean("link_with_underline", showUnderLine)
                .putBoolean("html5_vedio_first", enableVideo)
                .putBoolean("track_scale", useScaleStore)
                .putBoolean("flash_full_screen", enableFlashFullScreen)
                .putBoolean("gl_rendering", useGLRendering)
                .putBoolean("read_mode", readMode)
                .putBoolean("switch_gesture", gestureAllowed)
                .putBoolean("switch_geo_allow", geoAllowed)
                .putBoolean("preload_allow", preloadAllowed)
                .putInt("text_size", textSizeLevel)
                .putInt("video_play_mode", playMode)
                .apply();
        setChanged();
        notifyObservers();
    }

    /** The web view's settings follow these from now on, starting with the current values. */
    public void observe(SubjectWebView webView) {
        WebSettingsObserver observer = new WebSettingsObserver(webView, new BdWebSettings(webView.getSettings()));
        addObserver(observer);
        observer.update(this, null);
    }

    public int getTextSize() {
        return textSizeLevel;
    }

    public void setTextSize(int level) {
        textSizeLevel = level;
        save();
    }

    /** Takes the video player choice; the settings screen stores it as "video_play" itself. */
    public void setVideoPlayMode(int mode) {
        videoPlayMode = mode;
    }

    public void setPlayMode(int mode) {
        playMode = mode;
        getPreferences().edit().putInt("video_play_mode", mode).apply();
    }

    /** Whether pages are to load only over Wi-Fi, as the user set it. */
    public boolean isWifiOnlyEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("wifi_only", false);
    }
}
