package com.baidu.browser.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 checksums of files.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** The file's MD5 in lower-case hex, or null when it cannot be read. */
    public static String fileMd5(String path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return hex(digest.digest());
        } catch (Exception e) {
            Logger.warn("fileMd5 " + path + ": " + e);
            return null;
        }
    }

    /** The MD5 of the text's UTF-8 bytes in lower-case hex. */
    public static String textMd5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
