package com.baidu.browser.inter;

/**
 * The browser activity's receiver of the web engine's events (see SailorEventCenter). Only the
 * engine sends them; the system web view this build uses sends none.
 */
public final class SailorEventListener {

    final BrowserActivity activity;

    SailorEventListener(BrowserActivity activity) {
        this.activity = activity;
    }
}
