package com.baidu.browser.searchbox;

import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A site of the local suggest list, offered when what is typed begins its address or title. The
 * list is a JSON object whose "d" array holds the sites: the saved one ("suggest.json" of the
 * app's files) when there is one, else the bundled one (assets/data/suggest.json).
 */
public final class BdSuggestData {
    private String url;
    private String title;
    private String icon;
    private String redirectHost;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getRedirectHost() {
        return redirectHost;
    }

    /** The saved list, or "" when none is saved. */
    public static String readConfig() {
        File file = new File(DeviceInfo.context().getFilesDir(), "suggest.json");
        try {
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** The bundled list. */
    public static String readDefaultConfig() {
        return BrowserUtils.readAssetText("data/suggest.json");
    }
}
