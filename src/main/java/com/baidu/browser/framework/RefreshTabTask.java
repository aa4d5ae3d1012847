/*
 * Opens the URL of a PendingRefresh in the frame, makes the current tab's explore view the shown
 * content and refreshes the toolbar's navigation buttons.
 */
package com.baidu.browser.framework;

import com.baidu.browser.homepage.HomepageContext;
import com.baidu.browser.inter.BrowserActivity;

final class RefreshTabTask implements Runnable {
    final PendingRefresh pending;

    RefreshTabTask(PendingRefresh pending) {
        this.pending = pending;
    }

    @Override
    public final void run() {
        // When openNewTab returns true, the current tab's state flips: 1 becomes 2 and any other
        // value becomes 1.
        if (pending.frame.openNewTab(false, pending.url, pending.background)) {
            if (pending.frame.currentTab.getState() == 1) {
                pending.frame.currentTab.setState((byte) 2);
            } else {
                pending.frame.currentTab.setState((byte) 1);
            }
        }
        pending.frame.loadUrlFromSearch(pending.url);
        // The view is added only when it has no parent, because a view can have just one parent.
        if (pending.frame.currentTab.exploreView.getParent() == null) {
            pending.frame.frameContent.addView(pending.frame.currentTab.exploreView);
        }
        pending.frame.frameContent.removeView(HomepageContext.getInstance().getView(BrowserActivity.activityInstance));
        pending.frame.frameContent.removeView(pending.frame.emptyContentView);
        pending.frame.frameView.toolbar.refreshNavButtons();
    }
}
