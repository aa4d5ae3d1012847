package com.baidu.browser.framework.launch;

import android.content.Context;

import com.baidu.browser.util.DeviceInfo;

/**
 * What the browser records about its launches: the launch counter, and the action of the
 * intent that launched it (a push message's, for instance).
 */
public final class LaunchStats {
    private static LaunchStats instance;

    public final Context context;
    public final LaunchCounter counter;
    /** The action of the intent the browser was launched with. */
    public String pushAction;

    private LaunchStats(Context context) {
        this.context = context;
        counter = new LaunchCounter(context);
    }

    public static synchronized LaunchStats getInstance() {
        if (instance == null) {
            instance = new LaunchStats(DeviceInfo.context());
        }
        return instance;
    }

    /** Forgets this run's launch state (the activity is gone). */
    public static synchronized void reset() {
        instance = null;
    }

    /** Counts a launch from a push message. */
    public void reportPushLaunch() {
        int count = counter.prefs.getInt("launch_push_count", 0);
        counter.editor.putInt("launch_push_count", count + 1).apply();
    }
}
