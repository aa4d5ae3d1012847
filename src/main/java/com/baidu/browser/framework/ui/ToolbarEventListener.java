package com.baidu.browser.framework.ui;

/**
 * Told when an item of a BdToolbar is tapped.
 */
public interface ToolbarEventListener {
    void onToolbarItemClick(ToolbarItem item);
}
