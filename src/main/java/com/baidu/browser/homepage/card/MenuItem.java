package com.baidu.browser.homepage.card;

/** One entry of the card menu: its action id, title and icon. */
final class MenuItem {
    final int id;
    final int title;
    final int icon;

    /** menu is the card menu the entry belongs to. */
    MenuItem(CardMenuManager menu, int id, int title, int icon) {
        this.id = id;
        this.title = title;
        this.icon = icon;
    }
}
