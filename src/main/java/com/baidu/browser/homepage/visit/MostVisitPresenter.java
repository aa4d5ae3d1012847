package com.baidu.browser.homepage.visit;

import android.content.Context;
import android.view.View;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.database.MostVisitTable;
import com.baidu.browser.framework.ui.PopMenu;
import com.baidu.browser.framework.ui.PopMenuItem;
import com.baidu.browser.inteo.R;

/**
 * The long-press menu of a most-visited entry: open the site in a new window, or remove it from
 * the most-visited sites.
 */
public final class MostVisitPresenter {

    static final int MENU_OPEN_NEW_WINDOW = 0;

    static final int MENU_DELETE = 1;

    /** Fills the menu and shows it; a folder entry offers only the removal. */
    public void showMenu(Context context, PopMenu menu, boolean isFolder) {
        if (!isFolder) {
            menu.addItem(new PopMenuItem(context, 0, R.string.most_visit_open_new,
                    MENU_OPEN_NEW_WINDOW));
        }
        menu.addItem(new PopMenuItem(context, 0, R.string.most_visit_delete, MENU_DELETE));
        FrameController frame = FrameController.instance;
        if (frame != null && frame.popMenuLayout != null) {
            frame.popMenuLayout.show(menu);
        }
    }

    /** Acts on the chosen item for the entry the row carries as its tag. */
    public void handleMenuItem(View row, int itemId) {
        MostVisitItem item = (MostVisitItem) row.getTag();
        FrameController frame = FrameController.instance;
        if (frame != null && frame.popMenuLayout != null) {
            frame.popMenuLayout.dismiss();
        }
        if (itemId == MENU_OPEN_NEW_WINDOW && frame != null) {
            frame.showSearchResult(item.url, true);
        } else if (itemId == MENU_DELETE) {
            MostVisitTable.delete(item.url);
        }
    }
}
