package com.baidu.browser.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, in the order they were created.
 */
public final class ActivityTracker {

    private static final List<WeakReference<Activity>> activities =
            new ArrayList<WeakReference<Activity>>();

    private ActivityTracker() {
    }

    /** Starts a new list, at the app's main start. */
    public static synchronized void init() {
        activities.clear();
    }

    public static synchronized void add(Activity activity) {
        activities.add(new WeakReference<Activity>(activity));
    }

    /** Drops the activity, and any that are gone. */
    public static synchronized void remove(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (a == null || a == activity) {
                activities.remove(i);
            }
        }
    }
}
