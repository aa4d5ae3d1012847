package com.baidu.browser.content.videoplayer.cyber;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.util.DeviceInfo;

import java.io.File;

/**
 * What the app knows of the cyber player's native library, kept in the "cyber_player"
 * preferences: whether it is installed, where its package is downloaded from (which is also the
 * download's task id), its size and MD5, the SDK version and CPU type it was asked for, and when
 * that was last asked.
 */
public final class CyberVideoSession {

    private static CyberVideoSession instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public boolean installed;
    public String downloadUrl;
    public long fileSize;
    public String md5;
    public String sdkVersion;
    public String cpuType;
    public long lastUpdateTime;

    private CyberVideoSession() {
        prefs = DeviceInfo.context().getSharedPreferences("cyber_player", Context.MODE_PRIVATE);
        // Installed while the library's files are in place, whatever the preference says.
        installed = new File(VideoPlayerConfig.cyberLibDir, "libcyberplayer-core.so").exists()
                && new File(VideoPlayerConfig.cyberLibDir, "libcyberplayer.so").exists();
        downloadUrl = prefs.getString("key_cyber_player_url", null);
        fileSize = Long.parseLong(prefs.getString("key_cyber_player_size", "0"));
        md5 = prefs.getString("key_cyber_player_md5", null);
        sdkVersion = prefs.getString("key_cyber_player_sdk_ver", null);
        cpuType = prefs.getString("key_cyber_player_cpu", null);
        lastUpdateTime = prefs.getLong("key_cyber_player_update_time", 0);
    }

    public static synchronized CyberVideoSession getInstance() {
        if (instance == null) {
            instance = new CyberVideoSession();
        }
        return instance;
    }

    /** Records when the player information was last asked for. */
    public void setUpdateTime(long time) {
        lastUpdateTime = time;
        prefs.edit().putLong("key_cyber_player_update_time", time).apply();
    }

    /** Sets the URL the player package is downloaded from. */
    public void setDownloadUrl(String url) {
        downloadUrl = url;
        prefs.edit().putString("key_cyber_player_url", url).apply();
    }

    /** Starts a batch of changes, saved together by commitEdit. */
    public void beginEdit() {
        editor = prefs.edit();
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void commitEdit() {
        editor.apply();
        editor = null;
    }
}
