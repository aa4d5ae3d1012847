package com.baidu.browser.framework.menu;

/**
 * One entry of the settings pop-up of the main menu, before it is made into a view.
 */
final class PopMenuItemData {
    final int textId;
    final int itemId;
    final int iconId;
    final boolean enabled;
    /** The setting is on. */
    final boolean on;

    PopMenuItemData(int textId, int itemId, int iconId, boolean enabled, boolean on) {
        this.textId = textId;
        this.itemId = itemId;
        this.iconId = iconId;
        this.enabled = enabled;
        this.on = on;
    }
}
