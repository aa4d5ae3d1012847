package com.baidu.browser.skin;

import android.content.Context;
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

    /** Draws the view for the current theme: dimmed at night, as it is by day. */
    public static void applySkin(View view) {
        if (view != null) {
            view.setAlpha(getInstance().themeMode == 2 ? 0.5f : 1.0f);
        }
    }
}
