package com.baidu.browser.framework;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import com.baidu.browser.framework.database.MostVisitTable;
import com.baidu.browser.framework.rate.RateManager;
import com.baidu.browser.framework.database.HistoryDb;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * Hears how a tab's pages load and keeps the tab and the frame up to date: page started and
 * finished (written to the history), progress, the page title and errors. It also gets the frame's network and screen
 * news for the tab ({@link TabWindow#listener}).
 */
public class TabWebClient extends BWebViewClient {
    private final TabWindow tab;
    /** Set when the last load failed; a reconnect loads the page again. */
    private boolean failed;

    /** The tab's chrome client: progress and title. */
    final BWebChromeClient chromeClient = new BWebChromeClient() {
        @Override
        public void onProgressChanged(BWebView view, int newProgress) {
            tab.progress = newProgress;
            keepLoadedBytes(view);
            tab.frame.onTabChanged(tab);
        }

        @Override
        public void onReceivedTitle(BWebView view, String title) {
            tab.title = title;
            tab.frame.onTabChanged(tab);
        }
    };

    TabWebClient(TabWindow tab) {
        this.tab = tab;
    }

    /** A link to another app opens there: a store link through the store, others once confirmed. */
    @Override
    public boolean shouldOverrideUrlLoading(BWebView view, String url) {
        if (url == null || !(url.startsWith("tel:") || url.startsWith("mailto:")
                || url.startsWith("market:") || url.startsWith("intent:")
                || url.contains("://play.google.com/store/apps/details?id="))) {
            return false;
        }
        if (BrowserUtils.openMarketLink(url, tab.frame.activity)) {
            return true;
        }
        if (url.startsWith("http")) {
            return false;
        }
        tab.exploreView.showOpenExternalDialog(url);
        return true;
    }

    @Override
    public void onPageStarted(BWebView view, String url, Bitmap favicon) {
        failed = false;
        tab.loading = true;
        tab.url = url;
        tab.progress = 0;
        keepLoadedBytes(view);
        tab.frame.onTabChanged(tab);
    }

    @Override
    public void onPageFinished(BWebView view, String url) {
        tab.loading = false;
        tab.url = url;
        tab.pendingUrl = null;
        tab.progress = 100;
        String title = view.getTitle();
        if (title != null && title.length() > 0) {
            tab.title = title;
        }
        tab.isNewTab = false;
        keepLoadedBytes(null);
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            HistoryDb.getInstance().addVisit(tab.title != null ? tab.title : url, url);
        }
        tab.frame.onTabChanged(tab);
        MostVisitTable.addVisit(tab.title, url);
        RateManager.getInstance().onPageVisited();
    }

    /**
     * The frame keeps how much of the current tab's loading page has arrived (the toolbar reads
     * it); view null: no load is under way.
     */
    private void keepLoadedBytes(BWebView view) {
        if (tab.frame.currentTab == tab && tab.frame.frameView != null) {
            tab.frame.frameView.loader.loadInfo.loadedBytes = view == null ? 0 : view.getLoadedBytes();
        }
    }

    @Override
    public void onReceivedError(BWebView view, int errorCode, String description, String failingUrl) {
        failed = true;
        tab.loading = false;
        keepLoadedBytes(null);
        tab.frame.onTabChanged(tab);
    }

    /** The network changed: a page that failed to load is loaded again once it is back. */
    public void onReceiveConnectivityAction(NetworkInfo info) {
        if (failed && info != null && info.isConnected() && tab.state == 2) {
            tab.reload();
        }
    }

    /** Lets the tab's page play its sound again (the page's timers run). */
    public void resumeAudio() {
        if (tab.exploreView != null) {
            tab.exploreView.getCurWebView().getWebView().resumeTimers();
        }
    }
}
