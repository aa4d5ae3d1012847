package com.baidu.browser.content.news.netframework;

import com.baidu.browser.version.VersionConfig;

/**
 * The news services of the browser server: each is a base URL and a path.
 */
public enum NewsApi {
    /** The news list (by category, newer than startId or older than endId). */
    NEWS_LIST_API_FLOAT(VersionConfig.getInstance().baseUrl, "/news/list");

    public final String baseUrl;
    public final String path;

    NewsApi(String baseUrl, String path) {
        this.baseUrl = baseUrl;
        this.path = path;
    }
}
