package com.baidu.browser.framework;

import com.baidu.browser.explorer.BdExploreView;

/**
 * The frame's view of its open tabs, handed out by {@link FrameController#getTabManager()}.
 */
public class TabManager {
    private final FrameController frame;

    /** The page whose drawing waits while the reader page (subject) shows over it. */
    public BdExploreView webkitDrawer;

    TabManager(FrameController frame) {
        this.frame = frame;
    }

    /** Whether the tab is still one of the frame's open tabs. */
    public boolean containsTab(TabWindow tab) {
        return frame.tabList.contains(tab);
    }
}
