package com.baidu.browser.jni;

import android.content.pm.PackageInfo;

/**
 * Stand-in for the browser's native URL encoder (a JNI library that can't be had here). No key is
 * made for it: it asks for no buffer and signs nothing, so no working signature buffer comes out.
 */
public final class PlumCore {

    private PlumCore() {
    }

    /** The buffer length the native side wants for a URL of urlLength bytes: none here. */
    public static int PlGetWhiteBuffLen(int urlLength, PackageInfo packageInfo) {
        return 0;
    }

    /** The native side signs the buffer in place; here it is left as it is. */
    public static void PlSetWhiteBuff(byte[] buffer, PackageInfo packageInfo) {
    }
}
