package com.baidu.browser.util;

import android.net.Uri;

import java.util.Map;

/**
 * Query strings made from name-value maps.
 */
public final class UrlParams {

    private UrlParams() {
    }

    /** "name=value&..." with names and values URL-encoded; a null value is sent empty. */
    public static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue();
            sb.append(Uri.encode(entry.getKey())).append('=')
                    .append(Uri.encode(value == null ? "" : value));
        }
        return sb.toString();
    }
}
