package com.baidu.browser.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The device's memory figures from /proc/meminfo.
 */
public final class MemoryUtils {

    /** The figures read: total, free, buffers and cached memory. */
    public static final String[] KEYS = {"MemTotal", "MemFree", "Buffers", "Cached"};

    private MemoryUtils() {
    }

    /** Each of KEYS with its value in kilobytes; null when a figure cannot be read. */
    public static Map<String, Long> getMemoryInfo() {
        Map<String, Long> info = new HashMap<String, Long>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // a line reads like "MemTotal:        3903788 kB"
                    int colon = line.indexOf(':');
                    if (colon < 0) {
                        continue;
                    }
                    String name = line.substring(0, colon);
                    for (String key : KEYS) {
                        if (key.equals(name)) {
                            String value = line.substring(colon + 1).replace("kB", "").trim();
                            info.put(key, Long.valueOf(value));
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
        return info.size() == KEYS.length ? info : null;
    }
}
