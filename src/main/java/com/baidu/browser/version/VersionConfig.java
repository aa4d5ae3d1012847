package com.baidu.browser.version;

import com.baidu.browser.util.DeviceInfo;

/**
 * The addresses of the browser's own server: every service path (config, stats, splash, search
 * engines, feedback) hangs off one base URL.
 */
public final class VersionConfig {
    /** Base URL of the browser server; service paths such as "/stat/pv.do" are appended to it. */
    private static final String BASE_URL = "http://mobile.example/mbrowser";

    /** Play Store page of an app, followed by its package name. */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private static VersionConfig instance;

    /** The base URL in use. */
    public String baseUrl = BASE_URL;

    /** The start report URL, which the start request completes with its parameters. */
    public String url;

    private VersionConfig() {
        url = getUrl("/stat/start.do");
    }

    public static synchronized VersionConfig getInstance() {
        if (instance == null) {
            instance = new VersionConfig();
        }
        return instance;
    }

    /** Makes sure the configuration is loaded before one of the static addresses is read. */
    public static void load() {
        getInstance();
    }

    /** The address of a service path on the server, such as "/management/config.do". */
    public String getUrl(String path) {
        return baseUrl + path;
    }

    /** Where page-view (start) reports go. */
    public String getPvUrl() {
        return getUrl("/stat/pv.do");
    }

    /** Where the behaviour log is uploaded. */
    public String getUploadUrl() {
        return getUrl("/stat/upload.do");
    }

    /** The feedback page, opened in the browser. */
    public static String getFeedbackUrl() {
        return getInstance().getUrl("/feedback/index.html");
    }

    /** The app's own page in the Play Store. */
    public static String getStoreUrl() {
        return STORE_URL + DeviceInfo.getPackageName();
    }
}
