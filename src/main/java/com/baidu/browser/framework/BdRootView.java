package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root container of a screen: BrowserActivity's content view (the splash, then the browser
 * frame), and the holder of the ad views that swap their content.
 */
public class BdRootView extends FrameLayout {

    public BdRootView(Context context) {
        super(context);
    }

    public BdRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
