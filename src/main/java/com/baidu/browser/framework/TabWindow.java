package com.baidu.browser.framework;

import android.view.View;

import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.searchbox.SearchBoxView;

/**
 * One browser tab: the home view or a web page, with the state the frame and the search bar read.
 * {@link #state} is 0 while the tab shows the home view and 2 while it shows a web page. The
 * page itself is shown by the tab's {@link #exploreView}.
 */
public class TabWindow {
    /** The frame this tab belongs to. */
    public FrameController frame;
    /** 0 home view, 2 web page (1 while a background tab opens). */
    public byte state;
    public TabMode mode = TabMode.NORMAL;
    /** True until the tab has shown its first page. */
    public boolean isNewTab = true;
    public boolean loading;
    /** Set when the tab's last link turned out to be a file downloading, not a page. */
    public boolean downloadMode;
    /** Load progress of the page, 0 to 100. */
    public int progress;
    public boolean foreground = true;
    public long lastVisitTime;
    public String url;
    public String title;
    /** The URL being loaded, shown in the search bar until the page reports its own. */
    public String pendingUrl;
    /** The page this tab was opened from. */
    private String openerUrl;
    /** The tab's web page area; made by {@link #init()}. */
    public BdExploreView exploreView;
    /** The tab's page events and the frame's network news for it. */
    public TabWebClient listener;
    /** The frame's search bar, which every tab shares. */
    public SearchBoxView searchBoxView;
    /** The home view shown while {@link #state} is 0. */
    public View homeView;
    /** Pauses and resumes the tab's page. */
    public final PageLoader mediaController = new PageLoader(this);
    /** How the frame lays out around the tab's page: 0 with its bars, 1 full screen. */
    public int layoutState;
    /** 1 while the activity is resumed, 0 while it is paused. */
    private int activityState = 1;

    public TabWindow(FrameController frame) {
        this.frame = frame;
        if (frame.mainLayout != null) {
            searchBoxView = frame.mainLayout.searchBar.titleBar;
        }
        lastVisitTime = System.currentTimeMillis();
    }

    /** Makes the tab's web page area, once. */
    public void init() {
        if (exploreView == null) {
            exploreView = new BdExploreView(frame.context);
            listener = new TabWebClient(this);
            exploreView.setWebViewClient(listener);
            exploreView.setWebChromeClient(listener.chromeClient);
            // the modes of the main menu hold for new tabs too
            exploreView.getCurWebView().getSettings().setLoadsImagesAutomatically(
                    !com.baidu.browser.explorer.ExplorerSettings.getInstance().noImageMode);
            if (com.baidu.browser.inter.FlyflowState.desktopMode) {
                exploreView.setUserAgent(FrameController.DESKTOP_USER_AGENT);
            }
        }
    }

    /**
     * Loads the URL in this tab's web page area and shows it when this is the frame's current
     * tab. newTab keeps the tab marked as new (a tab opened for this load).
     */
    public void loadUrl(String newUrl, boolean newTab) {
        init();
        isNewTab = newTab;
        pendingUrl = newUrl;
        url = newUrl;
        title = null;
        lastVisitTime = System.currentTimeMillis();
        state = 2;
        exploreView.loadUrl(newUrl);
        if (frame.currentTab == this) {
            frame.showContentWindow();
        }
    }

    public void reload() {
        if (exploreView != null) {
            exploreView.reload();
        }
    }

    public void stopLoading() {
        if (exploreView != null) {
            exploreView.stopLoading();
        }
        loading = false;
        frame.onTabChanged(this);
    }

    /** The page shown, or the one being loaded. */
    public String getCurrentUrl() {
        if (exploreView != null && exploreView.getUrl() != null) {
            return exploreView.getUrl();
        }
        return url;
    }

    /** Stops what the tab loads, before it loads another page. */
    public void prepareNewLoad() {
        stopLoading();
        pendingUrl = null;
    }

    public void setOpenerUrl(String openerUrl) {
        this.openerUrl = openerUrl;
    }

    public void onPause() {
        if (exploreView != null) {
            exploreView.setForeground(false);
        }
    }

    public void onResume() {
        if (exploreView != null) {
            exploreView.setForeground(foreground);
        }
    }

    /** Sets the page mode (an explorer settings mode) of the tab's pages. */
    public void applyMode(int mode) {
        init();
        exploreView.setCurMode(mode);
    }

    public void applyUserAgent(String userAgent) {
        init();
        exploreView.setUserAgent(userAgent);
    }

    /** Puts the tab in the given state (0: home view) and shows it when it is the current tab. */
    public void attach(int tabState) {
        state = (byte) tabState;
        if (frame.currentTab == this) {
            if (state == 0) {
                frame.backToHome();
            } else {
                frame.showContentWindow();
            }
        }
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public void setActivityState(int activityState) {
        this.activityState = activityState;
    }

    /** Whether this is the frame's current tab while the activity is resumed. */
    public boolean isActive() {
        return activityState == 1 && frame != null && frame.currentTab == this;
    }

    public boolean isHomePage() {
        return state == 0;
    }

    /** The address loaded was a file, now downloading: the tab shows what it showed before. */
    public void onFileLoaded() {
        loading = false;
        pendingUrl = null;
        if (exploreView.getUrl() == null) {
            attach(0);
        } else {
            url = exploreView.getUrl();
            title = exploreView.getCurWebView().getTitle();
            frame.onTabChanged(this);
        }
    }

    /** Whether the tab shows a view of the app (the home view) rather than a web page. */
    public boolean hasNativeView() {
        return state == 0 && homeView != null;
    }

    public View getNativeView() {
        return homeView;
    }

    /** The other windows were closed: this one no longer goes back to the page that opened it. */
    public void onCloseOtherWindows() {
        openerUrl = null;
    }

    /** The view the tab shows now: its home view or its web page area. */
    public View getContentView() {
        return state == 0 && homeView != null ? homeView : exploreView;
    }
}
