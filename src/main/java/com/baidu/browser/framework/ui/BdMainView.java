package com.baidu.browser.framework.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.Toolbar;
import com.baidu.browser.framework.menu.MenuController;
import com.baidu.browser.searchbox.SearchBox;
import com.baidu.browser.util.DeviceInfo;

/**
 * The browser's main screen: the search bar on top, the content layer (home view or the current
 * tab's page, with the frame's overlays) and the bottom toolbar.
 */
public class BdMainView extends LinearLayout {
    /** Toolbar height in dp. */
    private static final int TOOLBAR_HEIGHT = 48;

    public final SearchBox searchBar;
    public final ContentLayer contentLayer;
    public final Toolbar toolbar;

    public BdMainView(Context context, FrameController frame) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        searchBar = new SearchBox(context);
        addView(searchBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentLayer = new ContentLayer(context, frame, searchBar);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentParams.weight = 1;
        addView(contentLayer, contentParams);
        toolbar = new Toolbar(context);
        toolbar.setFrame(frame);
        toolbar.setClickEventListener(frame);
        toolbar.searchBar = searchBar;
        toolbar.searchBox = searchBar.titleBar;
        toolbar.menu = new MenuController(toolbar, toolbar.menuButton);
        int height = (int) (TOOLBAR_HEIGHT * context.getResources().getDisplayMetrics().density);
        addView(toolbar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public SearchBox getSearchBar() {
        return searchBar;
    }

    /** Remembers whether the main view's tips are to show at the next start. */
    public static void setShowTipSp(boolean show) {
        PreferenceManager.getDefaultSharedPreferences(DeviceInfo.context()).edit()
                .putBoolean("main_view_show_tip", show).apply();
    }

    /**
     * Whether a change to one tab's search input must be copied to every tab's. The tabs share
     * the frame's one search bar, so there is nothing to copy.
     */
    public static boolean shouldSyncAllTabs() {
        return false;
    }
}
