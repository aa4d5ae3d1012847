package com.baidu.browser.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame's content area: of the views it holds it shows one, {@link #current} (the home view
 * or the current tab's page).
 */
public class BdWidgetView extends FrameLayout {
    public View current;

    public BdWidgetView(Context context) {
        super(context);
    }

    /** Shows the view (added here first if needed) in front of the others. */
    public void setCurrent(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() != this) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = view;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == view ? VISIBLE : GONE);
        }
        view.bringToFront();
    }
}
