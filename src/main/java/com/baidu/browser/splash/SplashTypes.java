package com.baidu.browser.splash;

/**
 * The kinds of splash: the app's own default image, an ad with the app's logo below it, or an ad
 * over the whole screen. The server and the splash table use the same codes.
 */
public final class SplashTypes {

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_WITH_LOGO = 1;

    public static final int TYPE_FULL = 2;

    private SplashTypes() {
    }

    /** The type of a server or table code; an unknown code is the default splash. */
    public static int fromValue(int value) {
        return value == TYPE_WITH_LOGO || value == TYPE_FULL ? value : TYPE_DEFAULT;
    }

    /** The server and table code of the type. */
    public static int toValue(int type) {
        return type;
    }

    /** The type as the splash statistics count it; -1 for the default splash, which isn't. */
    public static int getStatType(int type) {
        switch (type) {
            case TYPE_WITH_LOGO:
                return 1;
            case TYPE_FULL:
                return 2;
            default:
                return -1;
        }
    }
}
