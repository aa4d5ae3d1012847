package com.baidu.browser.inter;

import com.baidu.browser.framework.FrameController;

/**
 * Opens the search input over the browser (from the float window or the search widget), with
 * the keyword handed in when it is to be shown.
 */
final class ShowSearchRunnable implements Runnable {

    private final BrowserActivity activity;
    private final boolean showKeyword;
    private final String keyword;

    ShowSearchRunnable(BrowserActivity activity, boolean showKeyword, String keyword) {
        this.activity = activity;
        this.showKeyword = showKeyword;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        FrameController frame = BrowserActivity.getFrame();
        if (frame != null && frame.mainLayout != null && !activity.isFinishing()) {
            frame.mainLayout.contentLayer.openSearch(showKeyword && keyword != null ? keyword : "", null);
        }
    }
}
