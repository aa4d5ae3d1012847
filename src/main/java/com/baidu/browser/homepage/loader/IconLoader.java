package com.baidu.browser.homepage.loader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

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

    /** The icon map last fetched, as its text; null when none was kept yet. */
    public static String read() {
        File saved = file != null ? file : RemoteData.file("siteicons");
        if (!saved.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(saved));
            try {
                byte[] data = new byte[(int) saved.length()];
                in.readFully(data);
                return new String(data, "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
