package com.baidu.browser.framework.rate;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.browser.framework.launch.LaunchStats;
import com.baidu.browser.util.DeviceInfo;

/**
 * What the rating prompt remembers: when it was first and last shown, what the user did, how
 * often it was dismissed, and the counts it waits for (browser opens and page visits).
 */
public final class RatePrefs {
    public static final int STATE_NONE = 0;
    public static final int STATE_ACTED = 1;
    public static final int STATE_DISMISSED = 2;
    /** Time between two prompts. */
    public static final long PROMPT_INTERVAL_MS = 7L * 24 * 60 * 60 * 1000;
    public static final String KEY_FIRST_PROMPT_TIME = "rate_first_prompt_time";
    public static final String KEY_LAST_PROMPT_TIME = "rate_last_prompt_time";
    public static final String KEY_LAST_ACTION = "rate_last_action";
    public static final String KEY_DISMISS_COUNT = "rate_dismiss_count";
    public static final String KEY_DISMISS_TIME = "rate_dismiss_time";
    public static final String KEY_VISIT_COUNT = "rate_visit_count";

    public final SharedPreferences sharedPrefs;
    public final SharedPreferences.Editor editor;

    public RatePrefs() {
        sharedPrefs = DeviceInfo.context().getSharedPreferences("rate", Context.MODE_PRIVATE);
        editor = sharedPrefs.edit();
    }

    /** Whole days since the time. */
    public static long daysSince(long time) {
        return (System.currentTimeMillis() - time) / (24L * 60 * 60 * 1000);
    }

    /** How often the browser was opened (the launch count the start keeps). */
    public int getOpenCount() {
        return LaunchStats.getInstance().counter.getTotalCount();
    }

    public int getVisitCount() {
        return sharedPrefs.getInt(KEY_VISIT_COUNT, 0);
    }

    public int getLastAction() {
        return sharedPrefs.getInt(KEY_LAST_ACTION, STATE_NONE);
    }

    public boolean hasPrompted() {
        return sharedPrefs.contains(KEY_LAST_PROMPT_TIME);
    }

    public long getLastPromptTime() {
        return sharedPrefs.getLong(KEY_LAST_PROMPT_TIME, 0);
    }

    /** Records what happened: 0 the prompt was shown now, else the user's answer. */
    public void recordAction(int action) {
        long now = System.currentTimeMillis();
        if (action == STATE_NONE) {
            editor.putLong(KEY_LAST_PROMPT_TIME, now);
            if (!sharedPrefs.contains(KEY_FIRST_PROMPT_TIME)) {
                editor.putLong(KEY_FIRST_PROMPT_TIME, now);
            }
        } else {
            editor.putInt(KEY_LAST_ACTION, action);
        }
        editor.apply();
    }
}
