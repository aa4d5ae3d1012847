package com.baidu.cyberplayer.utils;

import android.content.Context;

import org.json.JSONObject;

/**
 * Reports the player's usage records. The player's statistics server is not known here, so each
 * record goes to the log.
 */
public final class StatisticsReporter {

    private StatisticsReporter() {
    }

    public static void report(Context context, JSONObject record) {
        Logger.log("StatisticsReporter", context.getPackageName() + " " + record);
    }
}
