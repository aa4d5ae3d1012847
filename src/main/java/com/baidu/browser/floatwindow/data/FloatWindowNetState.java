package com.baidu.browser.floatwindow.data;

import android.text.TextUtils;

import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * The float window's pushed data and its state: the config the server sent (ball images, tips,
 * the content a tap opens), kept in AppPreferences by the config reply, how often it was asked
 * for, and how far the user got through the tips.
 */
public final class FloatWindowNetState {
    private static FloatWindowNetState instance;

    /** Config requests made since the start. */
    private int requestCount;

    /** True once a tip was found to show. */
    public boolean hasTip;

    /** True once the pushed content was opened; a new config makes it new again. */
    public boolean shown;

    /** True while a config with content is stored. */
    public boolean isNetDataValid;

    private FloatWindowNetState() {
        isNetDataValid = getContentType() > 0;
    }

    public static synchronized FloatWindowNetState getInstance() {
        if (instance == null) {
            instance = new FloatWindowNetState();
        }
        return instance;
    }

    private static AppPreferences prefs() {
        return AppPreferences.getInstance();
    }

    /** Counts one config request. */
    public void onRequest() {
        requestCount++;
    }

    public int getRequestCount() {
        return requestCount;
    }

    /** True when a config reply was stored. */
    public boolean isLoadSuccess() {
        return prefs().getBoolean(AppPreferences.KEY_HAS_FLOAT_BITMAP, false);
    }

    /** The ball images: centre, left edge, right edge ("" when not sent). */
    public ArrayList<String> getImageUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        urls.add(prefs().getString(AppPreferences.KEY_FLOAT_CENTER_IMG, ""));
        urls.add(prefs().getString(AppPreferences.KEY_FLOAT_LEFT_IMG, ""));
        urls.add(prefs().getString(AppPreferences.KEY_FLOAT_RIGHT_IMG, ""));
        return urls;
    }

    /** Images are downloaded only while a network is up. */
    public boolean isImageLoadAllowed() {
        return NetworkUtil.isNetworkAvailable(DeviceInfo.context());
    }

    /**
     * The tips sent: a JSON array of texts, or one text; at least one entry, "" when none.
     */
    public List<String> getTipTexts() {
        List<String> tips = new ArrayList<String>();
        String text = prefs().getString(AppPreferences.KEY_FLOAT_TIPS, "");
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                tips.add(array.optString(i));
            }
        } catch (Exception e) {
            tips.add(text);
        }
        if (tips.isEmpty()) {
            tips.add("");
        }
        return tips;
    }

    /** The tip to show now, "" when the user went through all of them. */
    public String getTipText() {
        List<String> tips = getTipTexts();
        int index = prefs().getInt(AppPreferences.KEY_FLOAT_CACHE_TIPS_NUMBER, 0);
        return index < tips.size() ? tips.get(index) : "";
    }

    /** The user closed the tip: the next one shows from now on. */
    public void onTipDismissed() {
        AppPreferences prefs = prefs();
        int index = prefs.getInt(AppPreferences.KEY_FLOAT_CACHE_TIPS_NUMBER, 0);
        prefs.open();
        prefs.putInt(AppPreferences.KEY_FLOAT_CACHE_TIPS_NUMBER, index + 1);
        prefs.close();
    }

    /** Drops the tips and their show count, after they were shown too often. */
    public void clearData() {
        hasTip = false;
        AppPreferences prefs = prefs();
        prefs.open();
        prefs.putString(AppPreferences.KEY_FLOAT_TIPS, "");
        prefs.putInt(AppPreferences.KEY_SHOW_TIMES, 0);
        prefs.close();
    }

    /** True when a tap on the ball opens pushed content. */
    public boolean hasContent() {
        return getContentType() > 0;
    }

    /** Type of the pushed content: 3 news, 4 a page, 5 football, 6 memes; 0 for none. */
    public int getContentType() {
        return prefs().getInt(AppPreferences.KEY_FLOAT_ACTIVITY_TYPE, 0);
    }

    public String getContentUrl() {
        return prefs().getString(AppPreferences.KEY_FLOAT_ACTIVITY_URL, "");
    }

    /** True until the pushed content was opened. */
    public boolean isNew() {
        return !shown;
    }

    public void onContentClicked() {
        shown = true;
    }

    /** Server order 2: forgets the pushed config. */
    public static void clearCache() {
        AppPreferences prefs = prefs();
        prefs.open();
        prefs.putString("float_window_md5", "");
        prefs.putString(AppPreferences.KEY_FLOAT_CENTER_IMG, "");
        prefs.putString(AppPreferences.KEY_FLOAT_LEFT_IMG, "");
        prefs.putString(AppPreferences.KEY_FLOAT_RIGHT_IMG, "");
        prefs.putString(AppPreferences.KEY_FLOAT_OPTION_TIPS, "");
        prefs.putString(AppPreferences.KEY_FLOAT_TIPS, "");
        prefs.putString(AppPreferences.KEY_FLOAT_ACTIVITY_URL, "");
        prefs.putInt(AppPreferences.KEY_FLOAT_ACTIVITY_TYPE, 0);
        prefs.putBoolean(AppPreferences.KEY_HAS_FLOAT_BITMAP, false);
        prefs.close();
        getInstance().isNetDataValid = false;
        getInstance().hasTip = false;
    }

    /** Server order 3: starts the tips and the content over as new. */
    public static void reset() {
        AppPreferences prefs = prefs();
        prefs.open();
        prefs.putInt(AppPreferences.KEY_SHOW_TIMES, 0);
        prefs.putInt(AppPreferences.KEY_FLOAT_CACHE_TIPS_NUMBER, 0);
        prefs.close();
        FloatWindowNetState state = getInstance();
        state.shown = false;
        state.hasTip = !TextUtils.isEmpty(state.getTipTexts().get(0));
    }
}
