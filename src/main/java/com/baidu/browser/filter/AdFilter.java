package com.baidu.browser.filter;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Tells what kind of address or content a download or a video is: a web page address, a
 * streaming address, a local file or music.
 */
public final class AdFilter {

    private AdFilter() {
    }

    /** True for an http or https address. */
    public static boolean isWebUrl(String url) {
        String scheme = scheme(url);
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /** True for an address played over the network: a web address or an rtsp or mms stream. */
    public static boolean isNetworkUrl(String url) {
        String scheme = scheme(url);
        return isWebUrl(url) || "rtsp".equals(scheme) || "mms".equals(scheme);
    }

    /** The file path of a file:// address; any other text is returned as it is. */
    public static String toLocalPath(String url) {
        if (url != null && "file".equals(scheme(url))) {
            return Uri.parse(url).getPath();
        }
        return url;
    }

    /** True when the path names a file on this device. */
    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    /** True for an audio content type, such as "audio/mpeg". */
    public static boolean isMusicMimeType(String mimeType) {
        return mimeType != null && mimeType.toLowerCase().startsWith("audio/");
    }

    private static String scheme(String url) {
        if (url == null) {
            return null;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return scheme == null ? null : scheme.toLowerCase();
    }
}
