package com.baidu.browser.util;

/**
 * The "cfrom" code of this build: where the install came from, for reports.
 */
public final class CFromUtil {

    private CFromUtil() {
    }

    /** The manifest's application meta-data "cfrom", or "" when it names none. */
    public static String getCFrom() {
        return ChannelUtils.readMetaData("cfrom");
    }
}
