package com.baidu.browser.homepage.loader;

import java.io.File;

/**
 * The server's map of site icons (the form of the bundled data/siteicons), fetched at start into
 * "siteicons" of the app's files, so that sites added since the app was built get their icons.
 */
public final class IconLoader {

    /** Where the icon map is kept; set by init. */
    private static File file;

    private IconLoader() {
    }

    public static void init() {
        file = RemoteData.file("siteicons");
    }

    public static void load() {
        RemoteData.fetch("/icon/siteicons.do", file);
    }
}
