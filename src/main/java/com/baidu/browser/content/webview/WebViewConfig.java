package com.baidu.browser.content.webview;

/**
 * The settings the content pages' web views share.
 */
public final class WebViewConfig {

    /** The one configuration of the content pages. */
    public static final WebViewConfig sharedConfig = new WebViewConfig();

    private WebViewConfig() {
    }
}
