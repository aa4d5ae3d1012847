package com.baidu.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code, compared with the one a newer release announces.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /** The app's version code, or 0 when the package manager does not know it. */
    public static int getVersionCode() {
        Context context = DeviceInfo.context();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0)
                    .versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
