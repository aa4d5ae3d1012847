package com.baidu.browser.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout that takes part in the app's theme changes and key handling.
 */
public class SearchBarLayout extends LinearLayout {

    public SearchBarLayout(Context context) {
        super(context);
    }

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes a theme change on to the child layouts of this kind, then redraws.
     */
    public void dispatchThemeChanged() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SearchBarLayout) {
                ((SearchBarLayout) child).dispatchThemeChanged();
            }
        }
        invalidate();
    }

    /**
     * The app's key handling for the view on top; true when the key was used.
     */
    public boolean onBdKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
