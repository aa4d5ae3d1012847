package com.baidu.browser.homepage.card;

/**
 * One entry of the site icon map: a site's key, the names of its remote subscription ("sicon")
 * and home ("cicon") icons, and the address part ("data") a card's URL is matched by.
 */
public final class IconKey {

    String key;

    String sicon;

    String cicon;

    String data;
}
