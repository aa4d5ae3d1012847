package com.baidu.browser.content.news.netframework;

import com.baidu.browser.version.VersionConfig;

/**
 * The football services of the browser server: each is the server's base URL and the service's
 * path under it (csign).
 */
public enum NetApi {
    /** The pictures of a football topic (by id). */
    FOOTBALL_TOPIC_PIC_LIST_API(VersionConfig.getInstance().baseUrl, "/football/topic_pics.do");

    public final String url;
    public final String csign;

    NetApi(String url, String csign) {
        this.url = url;
        this.csign = csign;
    }
}
