package com.baidu.browser.framework.menu;

/**
 * Receives the id of the main menu item tapped.
 */
public interface MenuListener {
    void onMenuItemClick(int id);
}
