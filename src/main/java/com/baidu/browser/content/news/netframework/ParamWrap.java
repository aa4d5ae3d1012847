package com.baidu.browser.content.news.netframework;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds a request URL from a base URL, a path and query parameters, in the order they are set.
 */
public final class ParamWrap {
    private final String baseUrl;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    public ParamWrap(String baseUrl, String path) {
        this.baseUrl = baseUrl;
        this.path = path;
    }

    public void setParam(String name, String value) {
        params.put(name, value);
    }

    public void setParam(String name, int value) {
        params.put(name, String.valueOf(value));
    }

    /** baseUrl + path + "?name=value&..." with the values URL-encoded. */
    public String buildRequestUrl() {
        StringBuilder sb = new StringBuilder(baseUrl).append(path);
        char sep = path.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> param : params.entrySet()) {
            sb.append(sep).append(param.getKey()).append('=').append(Uri.encode(param.getValue()));
            sep = '&';
        }
        return sb.toString();
    }
}
