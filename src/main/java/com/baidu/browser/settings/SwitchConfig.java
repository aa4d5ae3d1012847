package com.baidu.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.core.common.globallist.GlobalListManager;
import com.baidu.browser.util.DeviceInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The switch config the server hands out (management/config.do): typed values in "store" and
 * on/off switches in "switches". The last reply is kept in the "switch_config" preferences, so
 * it holds from the next start on; until one arrives every value is at its default.
 */
public final class SwitchConfig {

    private static SwitchConfig instance;

    /** Format version of the config; the md5 of the stored config is kept under it. */
    public final int version = 1;

    /** The md5 of the config held, sent with the request so that an unchanged one isn't sent. */
    public String configMd5;

    public ConfigValues store;

    public ConfigValues switches;

    private SwitchConfig() {
        SharedPreferences prefs = prefs();
        store = new ConfigValues(parse(prefs.getString("store", null)));
        switches = new ConfigValues(parse(prefs.getString("switches", null)));
    }

    public static synchronized SwitchConfig getInstance() {
        if (instance == null) {
            instance = new SwitchConfig();
        }
        return instance;
    }

    /** Whether the usage statistics are uploaded; they are unless the config turns them off. */
    public boolean isStatEnabled() {
        return store.getInt("stat_enabled", 1) == 1;
    }

    /** Takes a new config ({"store": {...}, "switches": {...}}) and keeps it. */
    public synchronized void update(JSONObject config) {
        JSONObject newStore = config.optJSONObject("store");
        JSONObject newSwitches = config.optJSONObject("switches");
        store = new ConfigValues(newStore);
        switches = new ConfigValues(newSwitches);
        prefs().edit()
                .putString("store", store.values.toString())
                .putString("switches", switches.values.toString())
                .apply();
        com.baidu.browser.config.AppConfig.getInstance().load();
        // The md5 of the server's global list: the list is fetched when it isn't the one held.
        GlobalListManager.setValue("globallist_should_refresh", store.values.optString("globallist_should_refresh"));
        // The ad switches (placement id: back-end) go where AdConfig reads them.
        JSONObject adSwitch = store.values.optJSONObject("ad_switch");
        if (adSwitch != null) {
            SharedPreferences.Editor ads = DeviceInfo.context().getSharedPreferences("ad_switch", Context.MODE_PRIVATE).edit().clear();
            for (Iterator<String> ids = adSwitch.keys(); ids.hasNext();) {
                String id = ids.next();
                ads.putInt(id, adSwitch.optInt(id));
            }
            ads.apply();
        }
    }

    private static SharedPreferences prefs() {
        return DeviceInfo.context().getSharedPreferences("switch_config", Context.MODE_PRIVATE);
    }

    private static JSONObject parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
