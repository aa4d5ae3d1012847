package com.baidu.browser.framework.menu;

import android.view.View;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.Toolbar;

/**
 * The toolbar's menu button and the main menu it opens: whether the menu shows, whether the
 * button shows a page loading, and the button's tip.
 */
public class MenuController {
    public final MenuState state = new MenuState();
    /** The current page is loading. */
    public boolean loading;
    /** The menu button. */
    public final View view;
    private final Toolbar toolbar;

    public MenuController(Toolbar toolbar, View button) {
        this.toolbar = toolbar;
        this.view = button;
    }

    /** The page stopped loading. */
    public void stop() {
        loading = false;
        view.postInvalidate();
    }

    public void setShowMenuTip(boolean show) {
        toolbar.setShowMenuTip(show);
    }

    /** The menu key closes an open menu; false when there was none to close. */
    public boolean handleMenuKey() {
        if (state.showing && FrameController.instance != null) {
            FrameController.instance.hideMenuBar(true);
            return true;
        }
        return false;
    }
}
