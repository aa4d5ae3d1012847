package com.baidu.browser.version;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.util.DeviceInfo;

/**
 * What the app knows of its own install: its version, whether it ran before and under which
 * version, and whether the user accepted the first-run agreement. The state of earlier runs is
 * read once when the instance is made; the current version is then recorded for later runs.
 */
public final class VersionManager {
    private static final String PREFS_NAME = "version_info";
    private static final String KEY_LAST_VERSION = "last_version";
    private static final String KEY_PROTOCOL_ACCEPTED = "protocol_accepted";

    /** The current instance; the browser drops it when it is destroyed, so a new start reloads. */
    public static VersionManager instance;

    /** The app's version name. */
    public String versionName;

    /** The version the app last ran under, "" when it never ran. */
    private final String lastVersion;

    /** True when the app ran before this run (under any version). */
    public boolean hasLaunched;

    /** True when the user accepted the first-run agreement; until then the agreement shows. */
    public boolean protocolAccepted;

    /** True on the first run of this version: a first install or an upgrade. */
    public boolean newVersion;

    /** True to start without checking the web engine. */
    public boolean skipZeusCheck;

    private final SharedPreferences prefs;

    private VersionManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        versionName = DeviceInfo.getVersionName();
        lastVersion = prefs.getString(KEY_LAST_VERSION, "");
        hasLaunched = lastVersion.length() > 0;
        protocolAccepted = prefs.getBoolean(KEY_PROTOCOL_ACCEPTED, false);
        newVersion = !versionName.equals(lastVersion);
        if (newVersion) {
            prefs.edit().putString(KEY_LAST_VERSION, versionName).apply();
        }
    }

    public static synchronized VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager(DeviceInfo.context());
        }
        return instance;
    }

    /** True when the app never ran before this run. */
    public boolean isFirstInstall() {
        return !hasLaunched;
    }

    /** True when the app ran before under another version. */
    public boolean isVersionChanged() {
        return hasLaunched && newVersion;
    }

    /** Records that the user accepted the first-run agreement, for this and later runs. */
    public void acceptProtocol() {
        protocolAccepted = true;
        prefs.edit().putBoolean(KEY_PROTOCOL_ACCEPTED, true).apply();
    }
}
