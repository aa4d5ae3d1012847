package com.baidu.browser.framework;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A full-screen panel of the frame, shown in place of the splash when the splash has no image of
 * its own.
 */
public class FrameworkPanel extends FrameLayout {

    public FrameworkPanel(Context context) {
        super(context);
        setBackgroundColor(0xffffffff);
    }
}
