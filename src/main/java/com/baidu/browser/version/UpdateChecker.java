package com.baidu.browser.version;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.webkit.WebWindowState;

import org.json.JSONObject;

/**
 * Asks the server, at most once a day, whether a new version of the web engine is out, and
 * hands a found download to the browser ({@link VersionDownloadListener}). The reply is a JSON
 * object: "url" of the download (empty when there is none), "name" of the file, "silent" 1 to
 * download in the background, "md5" and "size" (kilobytes) of the package; they are kept in
 * WebWindowState, which checks the download and offers it.
 */
public final class UpdateChecker {
    private static final String PREFS_NAME = "version_info";
    private static final String KEY_LAST_CHECK = "engine_update_check_time";
    private static final long CHECK_INTERVAL = 24L * 3600 * 1000;

    private static long lastCheckTime;

    private UpdateChecker() {
    }

    /** Reads when the last check was made. */
    public static void init() {
        lastCheckTime = prefs().getLong(KEY_LAST_CHECK, 0L);
    }

    /** Checks now unless a check was made within the last day. */
    public static void check() {
        long now = System.currentTimeMillis();
        if (Math.abs(now - lastCheckTime) < CHECK_INTERVAL) {
            return;
        }
        lastCheckTime = now;
        prefs().edit().putLong(KEY_LAST_CHECK, now).apply();
        HttpRequest request = new HttpRequest();
        request.url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/update/engine.do"),
                null);
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                try {
                    JSONObject reply = new JSONObject(new String(data, "UTF-8"));
                    final String url = reply.optString("url");
                    final String name = reply.optString("name");
                    final boolean silent = reply.optInt("silent") == 1;
                    if (!TextUtils.isEmpty(url)) {
                        WebWindowState state = WebWindowState.getInstance();
                        state.zeusUrl = url;
                        state.zeusName = name;
                        state.zeusMd5 = reply.optString("md5");
                        state.setZeusSize(reply.optLong("size"));
                        state.save();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                VersionDownloadListener listener = BdApplication.getBrowserActivity();
                                if (listener != null) {
                                    listener.onVersionDownload(url, name, silent);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    private static SharedPreferences prefs() {
        return DeviceInfo.context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
