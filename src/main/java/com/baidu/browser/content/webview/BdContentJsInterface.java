package com.baidu.browser.content.webview;

/**
 * The object a content page reaches from its scripts as "bbcontent", bound to the content pages'
 * configuration.
 */
public class BdContentJsInterface {

    final WebViewConfig config;

    public BdContentJsInterface(WebViewConfig config) {
        this.config = config;
    }
}
