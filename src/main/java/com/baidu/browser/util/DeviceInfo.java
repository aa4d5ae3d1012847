package com.baidu.browser.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.util.List;
import java.util.UUID;

/**
 * Facts about this device and this app install. It holds the application context the util
 * classes work with: the app calls {@link #init(Context)} once, first thing at its start.
 */
public final class DeviceInfo {

    private static Context context;

    private static String uid;

    private DeviceInfo() {
    }

    /** Keeps the application context of the given context. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The application context given to init. */
    public static Context context() {
        return context;
    }

    /**
     * An id of this install, made once at random and kept in the "device_info" preferences.
     */
    public static synchronized String getUid() {
        if (uid == null) {
            SharedPreferences prefs = context.getSharedPreferences("device_info",
                    Context.MODE_PRIVATE);
            uid = prefs.getString("uid", null);
            if (uid == null) {
                uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
                prefs.edit().putString("uid", uid).apply();
            }
        }
        return uid;
    }

    /** The screen size in pixels as "width*height", such as "1080*1920". */
    public static String getScreenSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /** The app's version name, or "" when the package manager does not know it. */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's version code as text. */
    public static String getBuildInfo() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** True when the external storage (sd card) is mounted for reading and writing. */
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The task in front, or null when the system tells none. */
    public static ActivityManager.RunningTaskInfo getRunningTaskInfo() {
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        return tasks == null || tasks.isEmpty() ? null : tasks.get(0);
    }

    /** Puts the text (null for none) on the clipboard. */
    public static void copyToClipboard(String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text == null ? "" : text));
    }
}
