/*
 * Parses the reply bytes as UTF-8 JSON into SplashItem objects, resets the show counters in
 * SplashPrefs when the status is nonzero, then passes the status and items to the controller's
 * onDataReceived. A parse error is logged and the controller is not called; a failed request is
 * only logged.
 */
package com.baidu.browser.splash;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the splash config reply and hands its ads to the controller. The reply is JSON:
 * {"status": update status, "max_show_count": n, "data": [ads]}, each ad named as the splash
 * table's columns (uid, url: the image, type, s_time, start_time, end_time, md5, ads_url,
 * ads_button_text, is_redirect).
 */
final class SplashResponseHandler implements HttpCallback {

    final SplashController controller;

    SplashResponseHandler(SplashController controller) {
        this.controller = controller;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            JSONObject reply = new JSONObject(new String(data, "UTF-8"));
            int status = reply.optInt("status", 0);
            ArrayList<SplashItem> items = new ArrayList<SplashItem>();
            JSONArray array = reply.optJSONArray("data");
            // A missing "data" array gives an empty list, which is still passed on with the
            // status.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject ad = array.getJSONObject(i);
                SplashItem item = new SplashItem();
                item.uid = ad.optString("uid");
                item.imageUrl = ad.optString("url");
                // The server's number is mapped through SplashTypes.fromValue; optInt gives 0 when
                // the key is absent.
                item.type = SplashTypes.fromValue(ad.optInt("type"));
                item.duration = ad.optLong("s_time");
                item.startTime = ad.optLong("start_time");
                item.expireTime = ad.optLong("end_time");
                item.md5 = ad.optString("md5");
                item.clickUrl = ad.optString("ads_url");
                item.adsButtonText = ad.optString("ads_button_text");
                // Only exactly 1 counts as a redirect; a missing key reads as 0, so false.
                item.isRedirect = ad.optInt("is_redirect") == 1;
                items.add(item);
            }
            // On a nonzero status the show count restarts at 0, and the limit changes only when
            // the reply carries "max_show_count".
            if (status != 0) {
                SplashPrefs prefs = controller.splashPrefs;
                prefs.setCountryCode(AppPreferences.getInstance().getCountryCode(false));
                prefs.setShowCount(0);
                if (reply.has("max_show_count")) {
                    prefs.setMaxShowCount(reply.optInt("max_show_count"));
                }
            }
            controller.onDataReceived(status, items);
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            Logger.error("splash config", e);
        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.warn("splash config: " + msg);
    }
}
