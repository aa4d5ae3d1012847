package com.baidu.browser.settings;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.splash.SplashController;
import com.baidu.browser.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the switch config reply, JSON {"md5": ..., "data": {"store": {...}, "switches":
 * {...}}}. A config whose md5 differs from the one held replaces it, and its md5 is kept for the
 * next request; an empty reply or the same md5 leaves all as it is.
 */
public final class ConfigResponseHandler implements HttpCallback {

    final ConfigRequest request;

    public ConfigResponseHandler(ConfigRequest request) {
        this.request = request;
    }

    @Override
    public void onSuccess(byte[] data) {
        boolean changed = false;
        try {
            JSONObject reply = new JSONObject(new String(data, "UTF-8"));
            String md5 = reply.optString("md5", "");
            JSONObject config = reply.optJSONObject("data");
            if (config != null && !md5.equals(request.md5)) {
                SwitchConfig switchConfig = SwitchConfig.getInstance();
                switchConfig.update(config);
                SplashController.updateServerVersion(config);
                switchConfig.configMd5 = md5;
                AppPreferences prefs = AppPreferences.getInstance();
                prefs.open();
                prefs.putString("switch_config_md5_" + switchConfig.version, md5);
                prefs.close();
                changed = true;
            }
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            Logger.error("switch config", e);
        }
        if (request.listener != null) {
            request.listener.onSettingsChanged(changed);
        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.warn("switch config: " + msg);
    }
}
