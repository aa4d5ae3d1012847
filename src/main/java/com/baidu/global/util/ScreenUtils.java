package com.baidu.global.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen sizes and dp conversion, read from the given context's display metrics.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel: 10dp at density 1.5 gives 15px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dpToPxFloat(context, dp) + 0.5f);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * getDensity(context);
    }

    /**
     * The system's status bar height, or 25dp when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return dpToPx(context, 25.0f);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
