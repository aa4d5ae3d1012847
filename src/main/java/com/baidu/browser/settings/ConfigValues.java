package com.baidu.browser.settings;

import org.json.JSONObject;

/**
 * One group of named values from the server's switch config (a JSON object). A missing or
 * unreadable value gives the default, so the app runs the same before any config arrived.
 */
public final class ConfigValues {

    final JSONObject values;

    ConfigValues(JSONObject values) {
        this.values = values == null ? new JSONObject() : values;
    }

    public int getInt(String key, int defValue) {
        return values.optInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return values.optString(key, defValue);
    }

    /** true or "true"; false when missing. */
    public boolean getBoolean(String key) {
        return values.optBoolean(key, false);
    }

    /** Whether the switch is on: 1, "1", true or "true"; off when missing. */
    public boolean isOn(String key) {
        return values.optInt(key, 0) == 1 || values.optBoolean(key, false);
    }
}
