package com.baidu.browser.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The app's theme: day (1) or night (2). In the night theme skinned views are drawn dimmed.
 */
public final class SkinManager {

    private static SkinManager instance;

    /** 1 day theme, 2 night theme. */
    public int themeMode = 1;

    /** Whether the fast engine's plug-in is on, so skinned pages may use it. */
    public boolean zeusEnabled;

    private SkinManager() {
    }

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    /** Whether the user chose the night theme. */
    public static boolean isNightMode(Context context) {
        return SkinSettings.prefs(context).getBoolean("night_mode", false);
    }

    /** Turns the night theme on or off, for this start and the later ones, and themes the screen. */
    public static void setNightMode(Activity activity, boolean night) {
        SkinSettings.prefs(activity).edit().putBoolean("night_mode", night).putBoolean("show_night_tip", false).apply();
        SkinSettings.getInstance().showNightTip = false;
        getInstance().themeMode = night ? 2 : 1;
        applySkin(activity);
    }

    /** Themes the activity's screen: at night its content is dimmed over a dark window. */
    public static void applySkin(Activity activity) {
        activity.getWindow().getDecorView().setBackgroundColor(getInstance().themeMode == 2 ? 0xFF343639 : Color.WHITE);
        applySkin(activity.findViewById(android.R.id.content));
    }

    /** Draws the view for the current theme: dimmed at night, as it is by day. */
    public static void applySkin(View view) {
        if (view != null) {
            view.setAlpha(getInstance().themeMode == 2 ? 0.5f : 1.0f);
        }
    }
}
