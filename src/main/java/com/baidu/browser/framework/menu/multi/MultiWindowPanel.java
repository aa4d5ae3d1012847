package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.widget.LinearLayout;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.menu.BdMenuBar;

/**
 * The window list panel: the frame's windows with the bar to add one or leave the list. It is
 * the content of its menu bar, which slides it over the frame.
 */
public class MultiWindowPanel extends LinearLayout {
    public final FrameController owner;
    public final BdMenuBar menuBar;
    public final MultiWindowBar bar;

    public MultiWindowPanel(Context context, FrameController owner) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        bar = new MultiWindowBar(context);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menuBar = new BdMenuBar(context);
        menuBar.setContentView(this);
    }

    public boolean isExpanded() {
        return menuBar.shown;
    }

    public void collapse() {
        menuBar.hide(true);
    }
}
