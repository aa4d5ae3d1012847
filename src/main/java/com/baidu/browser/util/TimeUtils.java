package com.baidu.browser.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Clock time and day stamps.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The wall-clock time in milliseconds. */
    public static long now() {
        return System.currentTimeMillis();
    }

    /** The local day of the time as "yyyy-MM-dd"; later days sort after earlier ones. */
    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }
}
