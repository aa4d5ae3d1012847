package com.baidu.browser.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * Base of the popup contents shown over the browser; the one on top gets the keys first.
 */
public class CoreContentView extends FrameLayout {

    public CoreContentView(Context context) {
        super(context);
    }

    /**
     * True when the key was used; the base uses none.
     */
    public boolean onBdKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
