/*
 * Handles the reply to the floating-window config request. The JSON field "s" selects the action:
 * 2 clears the net-state cache, 3 resets it, 1 applies a new config, and any other value does
 * nothing. An applied config is stored in AppPreferences in one open/close session. The shared
 * FloatWindowNetState is then marked not shown, and a ConfigShowTask is posted to the service's
 * main handler one second later. Every callback ends by calling FloatWindowService.onFetchFinished
 * for the service.
 */
package com.baidu.browser.floatwindow;

import android.util.Log;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.floatwindow.data.FloatWindowNetState;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.ChannelUtils;

import org.json.JSONObject;

final class ConfigCallback implements HttpCallback {
    final FloatWindowService service;

    ConfigCallback(FloatWindowService service2) {
        service = service2;
    }

    public final void onHead(com.a.a.w head) {
        FloatWindowService.onFetchFinished(service);
    }

    public final void onSuccess(byte[] data) {
        // The finally block calls onFetchFinished on every path, including the early returns and
        // any caught parse error.
        try {
            JSONObject object = new JSONObject(new String(data));
            int s = object.getInt("s");
            if (s == 2) {
                FloatWindowNetState.getInstance();
                FloatWindowNetState.clearCache();
                return;
            } else if (s == 3) {
                FloatWindowNetState.getInstance();
                FloatWindowNetState.reset();
                return;
            } else if (object.getInt("s") != 1) {
                return;
            } else {
                // s2 is read but not kept. If it, "d" or d.type is missing, the exception is
                // caught here and nothing is stored.
                object.getInt("s2");
                String md5 = object.optString("n");
                JSONObject jsonObject = object.getJSONObject("d");
                int type = jsonObject.getInt("type");
                // Types 5 and 6 pass only when the channel user id is "id", type 3 only when
                // homepage cards are enabled, and types 1 and 2 never. Any other type, such as 4,
                // reaches the store branch.
                if (!((type == 6 || type == 5) && !"id".equals(ChannelUtils.getUserId()))) {
                    if (type == 3 && !CardConfig.isHomepageCardEnabled()) {
                        return;
                    } else if (type == 1 || type == 2) {
                        return;
                    } else {
                        FloatWindowNetState netState = FloatWindowNetState.getInstance();
                        String url = jsonObject.optString("url");
                        String tips = jsonObject.optString("tips");
                        String optionTips = jsonObject.optString("optionTips");
                        String centerImg = jsonObject.optString("centerImg");
                        String leftImg = jsonObject.optString("leftImg");
                        String rightImg = jsonObject.optString("rightImg");
                        int activityType = jsonObject.optInt("type");
                        AppPreferences prefs = AppPreferences.getInstance();
                        prefs.open();
                        prefs.putString("float_window_md5", md5);
                        prefs.putString(AppPreferences.KEY_FLOAT_CENTER_IMG, centerImg);
                        prefs.putString(AppPreferences.KEY_FLOAT_LEFT_IMG, leftImg);
                        prefs.putString(AppPreferences.KEY_FLOAT_RIGHT_IMG, rightImg);
                        prefs.putString(AppPreferences.KEY_FLOAT_OPTION_TIPS, optionTips);
                        prefs.putString(AppPreferences.KEY_FLOAT_WINDOW_IMAGE, jsonObject.optString("optionImg"));
                        prefs.putBoolean(AppPreferences.KEY_HAS_FLOAT_BITMAP, true);
                        prefs.putString(AppPreferences.KEY_FLOAT_TIPS, tips);
                        prefs.putInt(AppPreferences.KEY_FLOAT_ACTIVITY_TYPE, activityType);
                        prefs.putString(AppPreferences.KEY_FLOAT_ACTIVITY_URL, url);
                        // The fetch time is stamped with the current clock and the cached-tips
                        // counter restarts at 0.
                        prefs.putLong(AppPreferences.KEY_FLOAT_LAST_FETCH_TIME, System.currentTimeMillis());
                        prefs.putInt(AppPreferences.KEY_FLOAT_CACHE_TIPS_NUMBER, 0);
                        prefs.close();
                        // Marks the freshly stored config as not yet shown on the shared net
                        // state.
                        netState.shown = false;
                        Log.i("NetDataManager", "setNetData");
                        // Showing is deferred by one second to the main handler rather than done
                        // inside this callback.
                        service.mainHandler.postDelayed(new ConfigShowTask(this), 1000L);
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FloatWindowService.onFetchFinished(service);
        }
    }

    public final void onFailed(String msg) {
        FloatWindowService.onFetchFinished(service);
    }
}
