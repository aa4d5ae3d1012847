package com.baidu.browser.util;

import android.util.Base64;

/**
 * Bytes as one line of text (Base64 without line breaks), and back.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** Empty for text that is not Base64. */
    public static byte[] decode(String text) {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
