package com.baidu.browser.searchbox;

import android.content.Context;

import com.baidu.browser.searchbox.search.SearchManager;
import com.baidu.browser.searchbox.search.SearchStatus;
import com.baidu.browser.util.DeviceInfo;

/**
 * The search box's sizes and state: the bar's and its buttons' heights, the search input shown
 * now and what the search is doing.
 */
public final class LayoutMetrics {

    private static LayoutMetrics instance;

    /** Height of the bar's buttons, in pixels. */
    public final int buttonHeight;

    private final int barHeight;

    public SearchStatus status = SearchStatus.DEFAULT;

    /** The search input shown last. */
    private SearchManager layout;

    private LayoutMetrics(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        barHeight = Math.round(48 * density);
        buttonHeight = Math.round(36 * density);
    }

    public static synchronized LayoutMetrics getInstance() {
        if (instance == null) {
            instance = new LayoutMetrics(DeviceInfo.context());
        }
        return instance;
    }

    /** Height of the search bar, in pixels. */
    public static int getBarHeight() {
        return getInstance().barHeight;
    }

    /** Height of the whole search area the wallpaper strip covers, in pixels. */
    public int getMaxHeight() {
        return barHeight;
    }

    public SearchManager getLayout() {
        return layout;
    }

    /** The search input that shows now. */
    public void setLayout(SearchManager layout) {
        this.layout = layout;
    }

    /** Back to no search going on. */
    public void reset() {
        status = SearchStatus.DEFAULT;
    }
}
