package com.baidu.browser.framework;

/**
 * Hands the choice made in the window menu of a long-press menu back to that menu.
 */
public final class PopMenuCallback {
    private final ClearMenuFocus menu;

    PopMenuCallback(ClearMenuFocus menu) {
        this.menu = menu;
    }

    /** The item chosen, one of ClearMenuFocus's item ids. */
    public void onItemClick(int itemId) {
        menu.onPopMenuItemClick(0, itemId);
    }
}
