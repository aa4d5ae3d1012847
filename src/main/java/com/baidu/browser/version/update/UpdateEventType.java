package com.baidu.browser.version.update;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.VersionUtils;
import com.baidu.browser.version.VersionConfig;

import org.json.JSONObject;

/**
 * The check for a new version of the browser that the user asks for. The server's reply is a
 * JSON object: "vercode", the newest version code, and for a newer version "title", "desc",
 * "install_desc", "icon", "package", "size" (bytes of the APK), "url" (a store link, or empty to
 * download the APK by package) and "force" (1: the update can't be declined). A newer code is
 * stored as "version_config_update_vercode", which the menu and the settings show as a tip.
 */
public final class UpdateEventType {

    public static final int TYPE_NEW_VERSION = 1;
    public static final int TYPE_NO_NEW_VERSION = 2;
    /** The server could not be asked or its reply not read. */
    public static final int TYPE_ERROR = 3;

    /** Told of the check's course; no check runs without one. */
    public UpdateListener listener;

    /** Starts a check: the listener shows its loading box, then gets the result (any thread). */
    public void start() {
        final UpdateListener target = listener;
        if (target == null) {
            return;
        }
        target.showDialog();
        HttpRequest request = new HttpRequest();
        request.url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/update/app.do"), null);
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                JSONObject reply;
                try {
                    reply = new JSONObject(new String(data, "UTF-8"));
                } catch (Exception e) {
                    onFailed(e.toString());
                    return;
                }
                int newest = reply.optInt("vercode");
                if (newest <= VersionUtils.getVersionCode()) {
                    target.handleEvent(TYPE_NO_NEW_VERSION, "", null, null, null, null, null, 0L, null, 0);
                    return;
                }
                AppPreferences prefs = AppPreferences.getInstance();
                prefs.open();
                prefs.putInt("version_config_update_vercode", newest);
                prefs.close();
                target.handleEvent(TYPE_NEW_VERSION, String.valueOf(newest), reply.optString("title"),
                        reply.optString("url"), reply.optString("package"), reply.optString("desc"),
                        reply.optString("install_desc"), reply.optLong("size"), reply.optString("icon"),
                        reply.optInt("force"));
            }

            @Override
            public void onFailed(String msg) {
                target.handleEvent(TYPE_ERROR, msg, null, null, null, null, null, 0L, null, 0);
            }
        });
    }
}
