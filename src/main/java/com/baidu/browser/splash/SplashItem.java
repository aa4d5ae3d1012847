package com.baidu.browser.splash;

/**
 * One splash ad from the server: its image, how long and in which period it shows, and where a
 * click on it leads. Kept in the "splash" table and, for the one shown next, in the splash prefs
 * as a '#'-joined line.
 */
public final class SplashItem {

    public String uid;

    /** The ad image, downloaded into the splash image cache before it can show. */
    public String imageUrl;

    /** One of the SplashTypes codes. */
    public int type;

    /** How long the ad shows, in milliseconds. */
    public long duration;

    public long startTime;

    public long expireTime;

    public String md5;

    /** Where a click on the ad leads. */
    public String clickUrl;

    /** Text of the click button; none hides the button and makes the image clickable. */
    public String adsButtonText;

    /** The click URL is opened through the redirect service. */
    public boolean isRedirect;

    /**
     * The item as one '#'-joined line in the order the saved-item reader expects: uid, type,
     * image, duration, start, expiry, md5, click URL, button text, redirect.
     */
    public static String serialize(SplashItem item) {
        return item.uid + "#" + SplashTypes.toValue(item.type) + "#" + item.imageUrl + "#"
                + item.duration + "#" + item.startTime + "#" + item.expireTime + "#" + item.md5
                + "#" + item.clickUrl + "#" + item.adsButtonText + "#" + item.isRedirect;
    }

    /** 0 when the text is no number. */
    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static boolean parseBoolean(String text) {
        return "true".equalsIgnoreCase(text) || "1".equals(text);
    }
}
