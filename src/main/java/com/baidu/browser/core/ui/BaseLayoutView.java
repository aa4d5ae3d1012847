package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the app's composed views: a FrameLayout that redraws itself when the theme changes.
 */
public class BaseLayoutView extends FrameLayout {

    public BaseLayoutView(Context context) {
        super(context);
    }

    public BaseLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called when the theme changes; subclasses reapply their colours and images.
     */
    public void onThemeChanged() {
        invalidate();
    }
}
