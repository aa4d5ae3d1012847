package com.baidu.browser.framework.menu;

/**
 * Told when a {@link BdMenuBar} has finished hiding.
 */
public interface MenuBarAnimationListener {
    void onHideFinished();
}
