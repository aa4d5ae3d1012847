package com.baidu.browser.content.subscription;

/**
 * One subscription, a row of the "subscription" table: a site or a content card the user chose
 * on the subscription screen.
 */
public final class SubscriptionItem {

    /** What is subscribed to: a site's address in loose form, or a content card's key. */
    public String key;

    public String title;

    /** The site's address. */
    public String url;

    /** The card type it makes: 1 a site, 0/5/6 content cards. */
    public int type;

    /** "U" while newly selected. */
    public String status;
}
