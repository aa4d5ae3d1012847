/*
 * Device and formatting helpers for the video player: it classifies the CPU from the ABI or
 * /proc/cpuinfo, formats and parses playback times, hands a video URL to another app, caches half
 * the smaller screen side, and reports whether device storage is blocked. formatTime keeps one
 * static builder and formatter that each call resets and reuses.
 */
package com.baidu.browser.content.videoplayer;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.UrlUtils;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.Logger;

import java.io.RandomAccessFile;
import java.util.Formatter;
import java.util.Locale;

public final class VideoPlayerUtil {
    private static StringBuilder formatBuilder;
    private static Formatter formatter;
    private static int halfScreenSize = -1;

    private static String readCpuInfo() {
        String result;
        // An x86 ABI skips the file and yields "Intel", which getCpuVariant maps to x86.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            result = "Intel";
        } else {
            result = "";
            try {
                byte[] buffer = new byte[1024];
                RandomAccessFile reader = new RandomAccessFile("/proc/cpuinfo", "r");
                // A single read of at most 1024 bytes; the unread rest of the buffer stays zero,
                // so the text is cut at the first NUL. An error while opening or reading leaves
                // the result empty.
                reader.read(buffer);
                result = new String(buffer);
                int i = result.indexOf(0);
                if (i != -1) {
                    result = result.substring(0, i);
                }
                reader.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isArmDevice() {
        // Any variant without X86 counts as ARM, "unknown" included.
        String variant = getCpuVariant().toUpperCase();
        boolean isArm = !TextUtils.isEmpty(variant) && !variant.contains("X86");
        return isArm;
    }

    public static String getCpuVariant() {
        String result = readCpuInfo();
        String cpu;
        // Checks run in the order ARMv5, ARMv6, ARMv7, then Intel; anything else returns "unknown"
        // with no suffix.
        if (result.contains("ARMv5")) {
            cpu = "armv5";
        } else if (result.contains("ARMv6")) {
            cpu = "armv6";
        } else if (result.contains("ARMv7")) {
            cpu = "armv7";
        } else {
            if (!result.contains("Intel")) {
                return "unknown";
            }
            cpu = "x86";
        }
        // The feature suffix prefers neon, then vfpv3, then vfp: text with ARMv7 and neon gives
        // "armv7_neon", while the bare "Intel" text gives "x86_none".
        if (result.contains("neon")) {
            cpu = cpu + "_neon";
        } else if (result.contains("vfpv3")) {
            cpu = cpu + "_vfpv3";
        } else if (result.contains("vfp")) {
            cpu = cpu + "_vfp";
        } else {
            cpu = cpu + "_none";
        }
        new StringBuilder("cpu=").append(result).append(", cpu4video=").append(cpu);
        return cpu;
    }

    public static String formatTime(int totalSeconds) {
        if (formatBuilder == null) {
            formatBuilder = new StringBuilder();
        }
        if (formatter == null) {
            formatter = new Formatter(formatBuilder, Locale.getDefault());
        }
        // Example: 3723 gives 1 hour, 2 minutes and 3 seconds and formats as "1:02:03"; 125 gives
        // "02:05".
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // Clearing the shared builder first matters because the formatter appends to it; toString
        // copies the result out before the next call clears it again.
        formatBuilder.setLength(0);
        // More than 24 hours yields an empty string; exactly 24 is still formatted.
        if (hours > 24) {
            return "";
        }
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        }
        return formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    /** The seconds of a time formatTime wrote, such as "1:02:03" or "02:03"; 0 when unreadable. */
    public static int parseTimeStr(String time) {
        int seconds = 0;
        try {
            for (String part : time.trim().split(":")) {
                // Each part shifts the total up by a factor of 60: "1:02:03" gives ((1*60)+2)*60+3
                // = 3723.
                seconds = seconds * 60 + Integer.parseInt(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public static String formatTimeMillis(int timeMs) {
        // Integer division drops the remainder, so 1999 ms shows as "00:01".
        return formatTime(timeMs / 1000);
    }

    public static void openInExternalPlayer(String originUrl) {
        if (UrlUtils.isValid(originUrl)) {
            Intent i = new Intent("android.intent.action.VIEW");
            // The MIME type is always video/3gpp, whatever the URL holds.
            i.setDataAndType(Uri.parse(originUrl), "video/3gpp");
            i.addCategory("android.intent.category.DEFAULT");
            i.addCategory("android.intent.category.BROWSABLE");
            ResolveInfo ri = BdApplication.getAppContext().getPackageManager().resolveActivity(i, 65536);
            if (ri != null) {
                try {
                    ComponentName comp = BrowserActivity.activityInstance.getComponentName();
                    // Only hand off when the resolved handler is not this browser itself
                    if (!comp.getPackageName().equals(ri.activityInfo.packageName) || !comp.getClassName().equals(ri.activityInfo.name)) {
                        BrowserActivity.activityInstance.startActivity(i);
                    }
                } catch (Throwable th) {
                    // Any failure, such as a missing browser activity, is logged and nothing is
                    // started.
                    Logger.error("printStackTrace:", th);
                }
            }
        }
    }

    public static int getHalfScreenSize() {
        // -1 marks a value not yet computed; after that the first result is returned even if the
        // screen changes.
        if (halfScreenSize != -1) {
            return halfScreenSize;
        }
        // Shifting right by one halves the smaller side: 720 by 1280 gives 360.
        int halfScreen = Math.min(BrowserUtils.getScreenWidth(BdApplication.getAppContext()), BrowserUtils.getScreenHeight(BdApplication.getAppContext())) >> 1;
        halfScreenSize = halfScreen;
        return halfScreen;
    }

    public static boolean isNotBlocked() {
        return !DeviceStorage.isBlocked();
    }
}
