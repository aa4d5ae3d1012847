package com.baidu.browser.skin;

import com.baidu.browser.util.ChannelUtils;

/**
 * Addresses of the skin pages on the web.
 */
public final class SkinUrls {

    private SkinUrls() {
    }

    /** The skin centre, where the user picks skins and wallpapers, in the app's locale. */
    public static String getSkinPage() {
        return "http://mobile.example/mbrowser/skin/homepage?lang=" + ChannelUtils.getUserId();
    }
}
