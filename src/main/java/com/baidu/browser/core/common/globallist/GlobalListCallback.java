/*
 * Parses a fetched reply as UTF-8 JSON on the request's worker thread and stores each entry of its
 * "data" object as a global-list value. It then records the list's md5, persisted under
 * "globallist_config_md5" and in the manager's field. A failed fetch or a body that is not a JSON
 * object stores nothing.
 */
package com.baidu.browser.core.common.globallist;

import android.util.Log;

import com.baidu.browser.core.net.HttpCallback;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Takes in a fetched global list, a JSON object {"md5": ..., "data": {name: value, ...}}: each
 * value is stored, and the list's md5 becomes the one held.
 */
public final class GlobalListCallback implements HttpCallback {
    /**
     * Gives the md5 held when the fetch began, which is kept when the reply names none.
     */
    final GlobalListTask task;

    public GlobalListCallback(GlobalListTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            JSONObject reply = new JSONObject(new String(data, "UTF-8"));
            JSONObject list = reply.optJSONObject("data");
            if (list != null) {
                for (Iterator<String> keys = list.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString turns a nested object or array into its JSON text rather than
                    // dropping it.
                    GlobalListManager.setValue(key, list.optString(key));
                }
            }
            // A reply without "md5" keeps the old one: a fetch made with md5 "a" stores "a" again.
            String md5 = reply.optString("md5", task.md5);
            GlobalListManager.setValue("globallist_config_md5", md5);
            // The preferences copy is written first, so both copies end up with the same md5.
            GlobalListManager.getInstance().md5 = md5;
        } catch (Exception e) {
            Log.w("GlobalListCallback", "bad global list", e);
        }
    }

    @Override
    public void onFailed(String msg) {
        Log.w("GlobalListCallback", "global list not fetched: " + msg);
    }
}
