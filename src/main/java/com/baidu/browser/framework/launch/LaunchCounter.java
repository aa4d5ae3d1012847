package com.baidu.browser.framework.launch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the browser's launches: in all, in the current week, and the last launch time. The
 * counting stops once its state is {@link #DONE}.
 */
public final class LaunchCounter {
    public static final int COUNTING = 0;
    public static final int DONE = 1;
    public static final String KEY_STATE = "launch_counter_state";
    public static final String KEY_TOTAL_COUNT = "launch_total_count";
    public static final String KEY_WEEK_COUNT = "launch_week_count";
    public static final String KEY_LAST_TIME = "launch_last_time";

    public final SharedPreferences prefs;
    public final SharedPreferences.Editor editor;

    public LaunchCounter(Context context) {
        prefs = context.getSharedPreferences("launch_counter", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getState() {
        return prefs.getInt(KEY_STATE, COUNTING);
    }

    public int getTotalCount() {
        return prefs.getInt(KEY_TOTAL_COUNT, 0);
    }

    public int getWeekCount() {
        return prefs.getInt(KEY_WEEK_COUNT, 0);
    }
}
