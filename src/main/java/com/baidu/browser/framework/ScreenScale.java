package com.baidu.browser.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.baidu.browser.core.ContextBase;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.util.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The browser screen's scale and context: the density views size themselves with, the activity
 * once the frame starts, and the objects that were made before it (with {@link #homeContext}) and
 * add themselves to {@link #contexts} to be attached to the activity's context when the frame
 * starts.
 */
public final class ScreenScale {
    private static ScreenScale instance;
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    /** The browser activity, set when the frame starts. */
    public Activity activity;
    /** The context the registered objects work on: the activity's once the frame starts. */
    public Context context;
    /** The context objects made before the frame start with (the application's). */
    public Context homeContext;
    /**
     * Objects attached to {@link #context} when the frame starts; the first is the screen's own
     * root entry.
     */
    public final List<ContextBase> contexts = new ArrayList<>();

    private ScreenScale() {
        homeContext = DeviceInfo.context();
        context = homeContext;
        contexts.add(new ContextBase(homeContext));
    }

    public static synchronized ScreenScale getInstance() {
        if (instance == null) {
            instance = new ScreenScale();
        }
        return instance;
    }

    /** Display density of the screen (pixels per dp). */
    public static float getDensity() {
        return density;
    }

    /** Makes the activity the screen's context. */
    public void attach(Activity activity) {
        this.activity = activity;
        this.context = activity;
        density = activity.getResources().getDisplayMetrics().density;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Keys the screen level takes before the frame: none, so the activity's own handling runs.
     */
    public static boolean handleKey(int keyCode, KeyEvent event) {
        return false;
    }

    /** Opens the pages of the last session (a JSON list of URLs) in tabs. */
    public void restoreLastSession() {
        FrameController frame = FrameController.instance;
        String saved = AppPreferences.getInstance().lastVisitedUrls;
        if (frame == null || saved == null) {
            return;
        }
        try {
            JSONArray urls = new JSONArray(saved);
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i, null);
                if (url == null || url.length() == 0) {
                    continue;
                }
                if (i == 0) {
                    frame.openUrl(url);
                } else {
                    frame.openBackgroundTab(url, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
