package com.baidu.browser.framework;

/**
 * The frame's view of the current tab's page load: what has arrived so far, and the load's
 * controller, which the toolbar pauses while it zooms the page.
 */
public class FrameLoader {
    public final LoadInfo loadInfo = new LoadInfo();
    /** The current tab's page controller. */
    public PageLoader pageLoader;
}
