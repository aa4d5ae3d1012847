package com.baidu.browser.homepage.card;

/**
 * The columns of the "subscription" table (see SubscriptionData), named as in the table, so the
 * constants go straight into SQL text.
 */
public enum SubscriptionColumns {
    _id,
    /** What is subscribed to: a site's address in loose form, or a content card's key. */
    key,
    title,
    /** The site's address. */
    data,
    /** The card type the subscription makes: 1 a site, 0/5/6 content cards. */
    type,
    /** "U" while newly selected; any other status keeps the matching card off the home page. */
    status,
    /** The language the subscription was made in. */
    lang
}
