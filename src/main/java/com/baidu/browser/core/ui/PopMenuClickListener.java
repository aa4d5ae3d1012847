package com.baidu.browser.core.ui;

/**
 * Receives a click on an item of a pop menu: the menu's id and the item's id.
 */
public interface PopMenuClickListener {

    void onPopMenuItemClick(int menuId, int itemId);
}
