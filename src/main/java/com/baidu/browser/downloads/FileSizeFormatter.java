/*
 * Turns a byte count into text by dividing by 1024 until it falls below 1024 or reaches GB.
 */
package com.baidu.browser.downloads;

import java.util.Locale;

/**
 * File sizes as short text: "512 B", "1.5 KB", "20.3 MB", "1.2 GB".
 */
public final class FileSizeFormatter {

    private static final String[] UNITS = { "B", "KB", "MB", "GB" };

    private FileSizeFormatter() {
    }

    public static String format(long size) {
        if (size < 1024) {
            // Negative sizes show as "0 B".
            return Math.max(size, 0) + " " + UNITS[0];
        }
        double value = size;
        int unit = 0;
        // For example 1536 gives 1.5 KB; sizes past GB stay in GB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, UNITS[unit]);
    }
}
