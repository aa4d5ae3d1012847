package com.baidu.browser.util;

import android.net.Uri;

import java.util.regex.Pattern;

/**
 * Checks on text that may be a web address, and the parts of one.
 */
public final class UrlUtils {

    /** A scheme, or a host name with a dot and a top-level name, then an optional port and path. */
    private static final Pattern WEB_ADDRESS = Pattern.compile(
            "^(?:[a-zA-Z][a-zA-Z0-9+.-]*://\\S+|(?:[a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,}(?::\\d+)?(?:[/?#]\\S*)?)$");

    private UrlUtils() {
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** True for null, empty or only white space. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** True for an http or https address. */
    public static boolean isValid(String url) {
        if (isBlank(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** True when the typed text is a web address ("example.com/a", "http://x") rather than words. */
    public static boolean isUrl(String text) {
        return !isBlank(text) && WEB_ADDRESS.matcher(text.trim()).matches();
    }

    /** The host of the address, which may lack its scheme; null when it has none. */
    public static String getHost(String url) {
        if (isBlank(url)) {
            return null;
        }
        String address = url.trim();
        if (!address.contains("://")) {
            address = "http://" + address;
        }
        return Uri.parse(address).getHost();
    }

    /**
     * The address as host and path with no scheme, query or trailing slash, so that two forms of
     * one page compare equal: "http://Example.com/a/" gives "Example.com/a".
     */
    public static String normalizeUrl(String url) {
        Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        String path = uri.getPath() == null ? "" : uri.getPath();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return host + path;
    }
}
