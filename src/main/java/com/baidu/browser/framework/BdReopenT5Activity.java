package com.baidu.browser.framework;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.util.BdRestartActivity;
import com.baidu.browser.webkit.WebWindowState;

/**
 * Opens the browser again on the own engine. Started with the category "zeus_open_with_spdy", it
 * turns the engine's SPDY mode on first; the restart loads the engine with it.
 */
public class BdReopenT5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasCategory("zeus_open_with_spdy")) {
            WebWindowState.getInstance().pendingSpdy = true;
            SpdySupport.setEnabled(this, true);
        }
        BdRestartActivity.restart(this);
    }
}
