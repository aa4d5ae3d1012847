package com.baidu.browser.util;

/**
 * Names derived from the app's package.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    /** The key the process monitor of the package runs under; one package, one key. */
    public static String getMonitorKey(String packageName) {
        return packageName + ".monitor";
    }
}
