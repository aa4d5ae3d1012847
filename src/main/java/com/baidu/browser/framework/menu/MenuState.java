package com.baidu.browser.framework.menu;

/**
 * Whether the main menu is showing.
 */
public final class MenuState {
    public boolean showing;
}
