package com.baidu.browser.webkit;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * What the app keeps about the own web engine's package and the reminders to get it: the
 * package's checksum and size, whether it verified and is ready, and how often and how many
 * more times the user is reminded. Kept in the "zeus_state" preferences.
 */
public final class WebWindowState {

    private static WebWindowState instance;

    /** MD5 the downloaded package must have. */
    public String zeusMd5;

    /** Where the package the last engine update named is fetched, and its file name. */
    public String zeusUrl;
    public String zeusName;

    /** The downloaded package verified and can be installed. */
    public boolean zeusReady;

    /** An engine restart to turn on SPDY mode is under way. */
    public boolean pendingSpdy;

    /** The user switched the reminders off. */
    public boolean remindSwitchOff;

    /** Reminders are on where the engine's SPDY mode is supported. */
    public boolean recommendEnabled;

    /** Reminders left, the days between two, and when the last one showed. */
    public int remindCount;
    public int remindIntervalDays;
    public long lastRemindTime;

    /** Size of the package, in kilobytes. */
    private long zeusSize;

    private final SharedPreferences prefs;

    private WebWindowState(Context context) {
        prefs = context.getSharedPreferences("zeus_state", Context.MODE_PRIVATE);
        zeusMd5 = prefs.getString("zeus_md5", null);
        zeusUrl = prefs.getString("zeus_url", null);
        zeusName = prefs.getString("zeus_name", null);
        zeusReady = prefs.getBoolean("zeus_ready", false);
        remindSwitchOff = prefs.getBoolean("remind_off", false);
        recommendEnabled = prefs.getBoolean("recommend", false);
        remindCount = prefs.getInt("remind_count", 0);
        remindIntervalDays = prefs.getInt("remind_interval", 1);
        lastRemindTime = prefs.getLong("last_remind", 0);
        zeusSize = prefs.getLong("zeus_size", 0);
    }

    public static synchronized WebWindowState getInstance() {
        if (instance == null) {
            instance = new WebWindowState(DeviceInfo.context());
        }
        return instance;
    }

    public long getZeusSize() {
        return zeusSize;
    }

    public void setZeusSize(long size) {
        zeusSize = size;
    }

    public void setRemindCount(int count) {
        remindCount = count;
    }

    public void setLastRemindTime(long time) {
        lastRemindTime = time;
    }

    /** The downloaded package has the right checksum: it can be installed. */
    public void onVerifySuccess() {
        zeusReady = true;
        save();
    }

    /** The downloaded package is damaged: it is fetched again. */
    public void onVerifyFailed() {
        zeusReady = false;
        save();
    }

    public void save() {
        prefs.edit()
                .putString("zeus_md5", zeusMd5)
                .putString("zeus_url", zeusUrl)
                .putString("zeus_name", zeusName)
                .putBoolean("zeus_ready", zeusReady)
                .putBoolean("remind_off", remindSwitchOff)
                .putBoolean("recommend", recommendEnabled)
                .putInt("remind_count", remindCount)
                .putInt("remind_interval", remindIntervalDays)
                .putLong("last_remind", lastRemindTime)
                .putLong("zeus_size", zeusSize)
                .apply();
    }
}
