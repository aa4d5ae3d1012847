package com.baidu.browser.inter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceInfo;

/**
 * The app-wide preferences holder, over the default SharedPreferences. Values are read at any
 * time; writes go through an open / put / close cycle: open() starts an editor for the calling
 * thread, the put methods fill it and close() writes it. The settings the running code reads
 * often are also kept in public fields, loaded by refresh().
 */
public class AppPreferences {

    public static final String KEY_SHOW_TIMES = "float_window_show_times";
    // The option panel shows the content the float-window config pushed: its tip, type and url.
    public static final String KEY_FLOAT_WINDOW_DESC = "float_window_option_tips";
    public static final String KEY_FLOAT_WINDOW_TYPE = "float_window_activity_type";
    public static final String KEY_FLOAT_WINDOW_IMAGE = "float_window_image";
    public static final String KEY_FLOAT_WINDOW_URL = "float_window_activity_url";
    public static final String KEY_HAS_FLOAT_BITMAP = "float_window_has_bitmap";
    public static final String KEY_FLOAT_CENTER_IMG = "float_window_center_img";
    public static final String KEY_FLOAT_LEFT_IMG = "float_window_left_img";
    public static final String KEY_FLOAT_RIGHT_IMG = "float_window_right_img";
    public static final String KEY_FLOAT_OPTION_TIPS = "float_window_option_tips";
    public static final String KEY_FLOAT_TIPS = "float_window_tips";
    public static final String KEY_FLOAT_ACTIVITY_TYPE = "float_window_activity_type";
    public static final String KEY_FLOAT_ACTIVITY_URL = "float_window_activity_url";
    public static final String KEY_FLOAT_LAST_FETCH_TIME = "float_window_last_fetch_time";
    public static final String KEY_FLOAT_CACHE_TIPS_NUMBER = "float_window_cache_tips_number";

    private static AppPreferences instance;

    private final SharedPreferences preferences;

    private final ThreadLocal<SharedPreferences.Editor> editor = new ThreadLocal<SharedPreferences.Editor>();

    /** Volume keys: 1 change the volume, 2 page down / up, 3 switch tabs. */
    public int volumeKeyMode;
    /** The volume key mode the settings screen shows. */
    public int defaultVolumeMode;
    /** Ask with a dialog before exiting, instead of "press back again". */
    public boolean remindWhenExit;
    public boolean fullScreenWithNotifyBar;
    public boolean autoHideTitlebar;
    public boolean windowSwitchAnimation;
    public boolean videoTipsEnabled;
    /** Screen orientation: 0 follow the sensor, 1 portrait, 2 landscape. */
    public int orientationMode;
    public int proxyMode;
    public int sourceFlag;
    public long lastReportTime;
    public long sessionStartTime;
    public int launchFrom;

    // Run-time state, not stored.
    public boolean hasInstalledZeus;
    public boolean dialogShowing;
    public int titleBarHeight;
    public int engineState;
    public int displayHeight;
    public String lastVisitedUrls;
    public boolean pendingReferrerReport;
    public int referrerType;
    public String referrerId;
    public String referrerName;
    public String referrerUrl;
    private boolean restoring;
    private String countryCode;

    private AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        load();
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(DeviceInfo.context());
        }
        return instance;
    }

    /** Reloads the fields from the stored values, e.g. after the settings screen changed them. */
    public static void refresh() {
        getInstance().load();
    }

    private void load() {
        volumeKeyMode = preferences.getInt("volume_key_mode", 1);
        defaultVolumeMode = volumeKeyMode;
        remindWhenExit = preferences.getBoolean("remind_when_exit", false);
        fullScreenWithNotifyBar = preferences.getBoolean("full_screen_with_notifybar", true);
        autoHideTitlebar = preferences.getBoolean("auto_hide_titlebar", displayHeight < 800);
        windowSwitchAnimation = preferences.getBoolean("window_switch_animation", true);
        videoTipsEnabled = preferences.getBoolean("video_tips_enabled", true);
        orientationMode = preferences.getInt("orientation_mode", 0);
        proxyMode = preferences.getInt("proxy_mode", 0);
        sourceFlag = preferences.getInt("source_flag", 0);
        lastReportTime = preferences.getLong("last_report_time", 0L);
        sessionStartTime = preferences.getLong("session_start_time", 0L);
    }

    /** Starts an editor for the calling thread; the put methods write into it until close(). */
    public void open() {
        editor.set(preferences.edit());
    }

    /** Writes what was put since open() and ends the editor of the calling thread. */
    public void close() {
        SharedPreferences.Editor current = editor.get();
        if (current != null) {
            current.apply();
            editor.set(null);
        }
    }

    public String getString(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public int getInt(String key, int defValue) {
        try {
            return preferences.getInt(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public long getLong(String key, long defValue) {
        try {
            return preferences.getLong(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    public boolean isKeyPresent(String key) {
        return preferences.contains(key);
    }

    // A put without an open editor on this thread is dropped.
    public void putString(String key, String value) {
        SharedPreferences.Editor current = editor.get();
        if (current != null) {
            current.putString(key, value);
        }
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor current = editor.get();
        if (current != null) {
            current.putInt(key, value);
        }
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor current = editor.get();
        if (current != null) {
            current.putLong(key, value);
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor current = editor.get();
        if (current != null) {
            current.putBoolean(key, value);
        }
    }

    private void store(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private void store(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /** True while the activity is recreated after a relaunch, so the start is not a new launch. */
    public boolean isRestoring() {
        return restoring;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    /** Starts a usage session now unless one is running; the start time is stored. */
    public void updateSession() {
        if (sessionStartTime == 0L) {
            sessionStartTime = System.currentTimeMillis();
        }
        preferences.edit().putLong("session_start_time", sessionStartTime).apply();
    }

    public boolean hasSession() {
        return sessionStartTime != 0L;
    }

    public int getLaunchFrom() {
        return preferences.getInt("launch_from", 0);
    }

    public void saveLaunchFrom(int from) {
        store("launch_from", from);
    }

    public void persistSourceFlag(int flag) {
        sourceFlag = flag;
        store("source_flag", flag);
    }

    public int getPendingCount() {
        return preferences.getInt("pending_report_count", 0);
    }

    /** Adds seconds of foreground use to the stored total. */
    public void addUsageTime(long seconds) {
        preferences.edit().putLong("usage_time", preferences.getLong("usage_time", 0L) + seconds).apply();
    }

    /** Counts the times the home page was shown to the user. */
    public void onHomeShown() {
        store("home_shown_count", preferences.getInt("home_shown_count", 0) + 1);
    }

    /**
     * The user's country code, lower case: the SIM's country, else the locale's region. It is
     * worked out once and kept; refresh works it out again.
     */
    public String getCountryCode(boolean refresh) {
        if (refresh || countryCode == null) {
            String code = null;
            TelephonyManager telephony = (TelephonyManager) DeviceInfo.context().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null && telephony.getSimCountryIso() != null) {
                code = telephony.getSimCountryIso().toLowerCase().trim();
            }
            if (TextUtils.isEmpty(code)) {
                code = ChannelUtils.getCountry().toLowerCase().trim();
            }
            countryCode = code;
        }
        return countryCode;
    }

    /** The language the user chose in the settings, else the app locale's language. */
    public String getLanguage(boolean refresh) {
        if (refresh) {
            ChannelUtils.update(true);
        }
        return preferences.getString("language", ChannelUtils.getLanguage());
    }

    public void setLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    /** The locale code that keys per-locale data (see ChannelUtils.getUserId). */
    public String getUserId(boolean refresh) {
        if (refresh) {
            ChannelUtils.update(true);
        }
        return ChannelUtils.getUserId();
    }

    /** Whether the user joined the improvement plan, which allows usage data to be uploaded. */
    public boolean isPlanJoined() {
        return preferences.getBoolean("join_plan", true);
    }

    public void setPlanJoined(boolean joined) {
        store("join_plan", joined);
    }

    public void setRemindWhenExit(boolean remind) {
        remindWhenExit = remind;
        store("remind_when_exit", remind);
    }

    public boolean isPushNewsEnabled() {
        return preferences.getBoolean("push_news_enabled", true);
    }

    public void setPushNewsEnabled(boolean enabled) {
        store("push_news_enabled", enabled);
    }

    public boolean isSearchBoxEnabled() {
        return preferences.getBoolean("searchbox_notify_enabled", false);
    }

    public void setSearchBoxEnabled(boolean enabled) {
        store("searchbox_notify_enabled", enabled);
    }

    /** Whether the last session's pages are reopened at start without asking. */
    public boolean isUrlRestoreEnabled() {
        return preferences.getBoolean("url_auto_restore", false);
    }

    public void setUrlRestoreEnabled(boolean enabled) {
        store("url_auto_restore", enabled);
    }

    /** The restore prompt is offered until the user sets the restore option by hand. */
    public boolean isRestorePromptEnabled() {
        return preferences.getBoolean("url_restore_prompt", true);
    }

    public void setUrlRestoreChanged(boolean prompt) {
        store("url_restore_prompt", prompt);
    }

    public boolean isPreloadEnabled() {
        return preferences.getBoolean("preload_allow", true);
    }

    public boolean isAdEnabled() {
        return preferences.getBoolean("ad_enabled", true);
    }

    public boolean isWebappEnabled() {
        return preferences.getBoolean("webapp_enabled", true);
    }

    /** In app-start mode page views are not reported. */
    public boolean isAppStartMode() {
        return preferences.getBoolean("app_start_mode", false);
    }

    public int getDebugChoice() {
        return preferences.getInt("debug_choice", 0);
    }

    public void setZeusEnabled(boolean enabled) {
        store("zeus_enabled", enabled);
    }
}
