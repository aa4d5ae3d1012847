package com.baidu.browser.homepage.loader;

import java.io.File;

/**
 * The hot search words the server suggests, fetched at start into "hotwords.json" of the app's
 * files, where the hot-word lists read them.
 */
public final class HotWordLoader {

    /** Where the hot words are kept; set by init. */
    private static File file;

    private HotWordLoader() {
    }

    public static void init() {
        file = RemoteData.file("hotwords.json");
    }

    public static void load() {
        RemoteData.fetch("/hotword/list.do", file);
    }
}
