package com.baidu.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

/**
 * The other browser on the device, that can open a page when this app cannot (say once it is
 * uninstalled).
 */
public final class BrowserInfo {

    private static final String SYSTEM_BROWSER = "com.android.browser";

    private BrowserInfo() {
    }

    /**
     * The package of the default handler of web pages when that is not this app, else the system
     * browser's package.
     */
    public static String getBrowserName() {
        Context context = DeviceInfo.context();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (info != null && info.activityInfo != null
                && !"android".equals(info.activityInfo.packageName)
                && !context.getPackageName().equals(info.activityInfo.packageName)) {
            return info.activityInfo.packageName;
        }
        return SYSTEM_BROWSER;
    }
}
