package com.baidu.browser.homepage.card;

import java.io.Serializable;

/**
 * One card of the home page, a row of the "homepage" table: a site (type 1), a folder of sites
 * (type 2) or a content card (0, 5, 6 ...), in its place on the page for one country.
 */
public final class CardItem implements Serializable {

    public long id;

    public int type;

    public String title;

    public String url;

    /** What the card stands for (a site's address, a content card's key), compared loosely. */
    public String metadata;

    /** The key of the site's icon in the icon map; "" when none. */
    public String iconKey;

    /** The folder the card is in; 0 on the page itself. */
    public long parentId;

    /** When the card was added. */
    public long date;

    public int status;

    public int position;

    /** An icon the user or a subscription chose; for content cards the subscription's key. */
    public String customIconUrl;

    /** The icon resolved from the icon map. */
    public String defaultIconUrl;

    /** The country the card is for. */
    public String lang;

    public CardItem(long id, int type, String title, String url, String metadata, String iconKey,
            int parentId, long date, int status, int position, String customIconUrl, String lang) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.url = url;
        this.metadata = metadata;
        this.iconKey = iconKey;
        this.parentId = parentId;
        this.date = date;
        this.status = status;
        this.position = position;
        this.customIconUrl = customIconUrl;
        this.lang = lang;
    }
}
