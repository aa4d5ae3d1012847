package com.baidu.browser.stat;

import android.content.Context;

import java.io.File;

/**
 * Sets up the statistics for the app: the behaviour log goes in the app's files folder.
 */
public final class StatHelper {
    private static final String LOG_FILE = "behavior_track.log";

    private StatHelper() {
    }

    public static void init(Context context) {
        StatConfig.localFilePath = new File(context.getFilesDir(), LOG_FILE).getPath();
    }
}
