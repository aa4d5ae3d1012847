package com.baidu.browser.framework;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.event.EventListener;
import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.downloads.DownloadActivity;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.menu.MenuController;
import com.baidu.browser.framework.menu.MenuListener;
import com.baidu.browser.framework.menu.MenuTipManager;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.BrightnessDialog;
import com.baidu.browser.framework.ui.DrawStateManager;
import com.baidu.browser.homepage.HomeManager;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.skin.SkinManager;
import com.baidu.browser.inter.BrowserConfig;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.inteo.R;
import com.baidu.browser.searchbox.BdSearchBoxProgressbar;
import com.baidu.browser.searchbox.LayoutMetrics;
import com.baidu.browser.searchbox.SearchBoxView;
import com.baidu.browser.searchbox.search.SearchManager;
import com.baidu.browser.settings.BrowserSettings;
import com.baidu.browser.settings.SaveTrafficPolicy;
import com.baidu.browser.share.ScreenshotInfo;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.UrlUtils;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BValueCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The browser frame's hub: it owns the tabs and the frame's views, and every part of the app
 * drives navigation, menus and panels through it. One instance exists while BrowserActivity
 * runs ({@link #instance}); {@link MyBaseAdapter#initFrame()} makes it and
 * {@link #startBrowserSetup()} builds the frame into the activity's root view.
 */
public class FrameController implements EventListener, ToolbarClickListener, MenuListener {
    /** Most tabs open at once. */
    static final int MAX_TABS = 9;

    public static FrameController instance;

    public Activity activity;
    public Context context;

    /** The open tabs, in the order they opened. */
    public final List<TabWindow> tabList = new ArrayList<>();
    public TabWindow currentTab;
    public TabManager tabManager;
    public DeviceStorage themeHelper;

    /** The frame's root view, in BrowserActivity's root view. */
    public BdFrameView frameView;
    /** The main view: search bar, content and toolbar. */
    public BdMainView mainLayout;
    /** The frame's content area: it shows the home view or the current tab's web page. */
    public BdWidgetView frameContent;
    /** The layer over the content area that holds the toolbar's overlay, alone. */
    public ViewGroup contentLayout;
    /** The toolbar's overlay (the main menu), attached by ToolbarViewAttachTask. */
    public View overlayView;
    /** The home view, shown in the content area while the current tab is at home. */
    public View homeView;
    /** The state a tab shows the home view in. */
    public int homeState = 0;
    /** Shown in the content area while a tab has neither home nor page to show. */
    public View emptyContentView;
    public BdPopMenuLayout popMenuLayout;
    /** The long-press menus and the text selection bar over the page. */
    public ClearMenuFocus clearMenuFocus;
    /** The load progress under the search bar. */
    public BdSearchBoxProgressbar progressBar;
    /** The search input of the search bar. */
    public SearchManager searchBoxManager;
    public BrowserSettings settings = BrowserSettings.getInstance();
    public final DrawStateManager drawState = new DrawStateManager();
    /** The page's file chooser callback while a file is being chosen. */
    public BValueCallback<Uri> uploadCallback;
    /** The current tab's full-screen video. */
    public VideoFullscreen videoFullscreen;

    public boolean menuVisible;
    /** Set once the frame's views are all built. */
    public boolean initialized;
    public boolean isChoosingFile;
    public boolean fullScreenActive;
    /** Set while a toolbar zoom drag has taken the page's begin scale. */
    public boolean zoomedFlag;
    public float currentScale;

    /** Work the start runs a moment after the frame is shown. */
    public Runnable delayedInitTask;
    /** Tasks queued before the frame finished starting (e.g. a splash ad click); run by completeInit. */
    public List<Runnable> pendingTasks;

    private View screenshotMenu;

    public FrameController(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    // ---------------------------------------------------------------- start

    /**
     * Builds the frame: the frame view with search bar, content area and toolbar, the first tab
     * at the home view, under the splash in BrowserActivity's root view.
     */
    public void startBrowserSetup() {
        initBrowserServices();
        // event 20: another app or a notification handed over a URL (BrowserConfig.externalUrl)
        EventCenter.getInstance().register(this, 20);
        if (delayedInitTask == null) {
            delayedInitTask = new Runnable() {
                @Override
                public void run() {
                    finishStartup();
                }
            };
        }
        if (frameView == null) {
            frameView = new BdFrameView(activity, this);
            mainLayout = frameView.mainView;
            frameContent = mainLayout.contentLayer.widget;
            contentLayout = new FrameLayout(activity);
            mainLayout.contentLayer.addView(contentLayout, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            BrowserActivity.activityInstance.rootView.addView(frameView, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (homeView == null) {
            homeView = HomeManager.getInstance().getHomeView(activity);
        }
        if (currentTab == null) {
            TabWindow tab = new TabWindow(this);
            tab.init();
            tabList.add(tab);
            switchToWindow(tab);
        }
    }

    /** Services the pages need: the cookie store's sync. */
    public void initBrowserServices() {
        try {
            BCookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            BCookieSyncManager.createInstance(activity);
        }
    }

    /**
     * The views made after the first frame: the long-press menus, the pop-up menu host and the
     * load progress bar over the content area.
     */
    public void initViews() {
        if (initialized) {
            return;
        }
        progressBar = new BdSearchBoxProgressbar(activity);
        progressBar.setId(R.id.full_progressbar);
        progressBar.searchBox = mainLayout.searchBar.titleBar;
        FrameLayout.LayoutParams top = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.contentLayer.addView(progressBar, top);
        ClearMenuFocus menus = new ClearMenuFocus(activity, null);
        menus.setId(R.id.clearMenu);
        menus.setFrame(this);
        mainLayout.contentLayer.addView(menus, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        BdPopMenuLayout popMenus = new BdPopMenuLayout(activity, null);
        popMenus.setId(R.id.popmenuLayout);
        mainLayout.contentLayer.addView(popMenus, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        initialized = true;
    }

    /** The splash is gone: tasks queued meanwhile run now, on the UI thread. */
    public void completeInit() {
        if (pendingTasks != null) {
            List<Runnable> tasks = pendingTasks;
            pendingTasks = null;
            new RunOnUiCallable(this, tasks).call();
        }
        if (currentTab != null) {
            onTabChanged(currentTab);
        }
    }

    /** The start is done: the toolbar shows the state of the current tab and the menu's tip. */
    public void finishStartup() {
        if (mainLayout != null) {
            mainLayout.toolbar.refreshNavButtons();
            mainLayout.toolbar.setShowMenuTip(MenuTipManager.shouldShowTip());
        }
    }

    /** The activity got a new intent: the bars show the current tab again. */
    public void refreshOnNewIntent() {
        if (currentTab != null) {
            onTabChanged(currentTab);
        }
    }

    public TabManager getTabManager() {
        if (tabManager == null) {
            tabManager = new TabManager(this);
        }
        return tabManager;
    }

    public int getWindowCount() {
        return tabList.size();
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Loads the URL in the current tab, or in a new tab when newTab is set, and shows the page.
     * An address typed without a scheme gets http://.
     */
    public void loadUrlInTab(String url, String referer, boolean newTab) {
        if (url == null) {
            return;
        }
        url = url.trim();
        if (!url.contains("://") && !url.startsWith("about:") && !url.startsWith("javascript:")
                && UrlUtils.isUrl(url)) {
            url = "http://" + url;
        }
        closePanels(false);
        if (newTab || currentTab == null) {
            if (openNewTab(false, url, false)) {
                return;
            }
        }
        currentTab.loadUrl(url, false);
    }

    /** Opens the URL in the current tab. */
    public void openUrl(String url) {
        loadUrlInTab(url, null, false);
    }

    /** Opens a URL that came with a referring page (an ad or another app). */
    public void openUrlWithReferer(String url, String referer) {
        loadUrlInTab(url, referer, false);
    }

    /** Loads a URL the search box resolved, in the current tab. */
    public void loadUrlFromSearch(String url) {
        loadUrlInTab(url, null, false);
    }

    /** Shows the URL in a new window when newWindow is set, else in the current tab. */
    public void showSearchResult(String url, boolean newWindow) {
        loadUrlInTab(url, null, newWindow);
    }

    /** Searches the selected text (or opens it when it is an address). */
    public void loadUrlWithFullScreen(String text) {
        if (searchBoxManager != null) {
            searchBoxManager.search(text);
        } else {
            loadUrlInTab(text, null, false);
        }
    }

    /** Loads the URL in the current tab; closeCustomView first closes a page's full-screen view. */
    public void loadUrl(String url, boolean closeCustomView) {
        if (closeCustomView && currentTab != null && currentTab.exploreView != null) {
            currentTab.exploreView.hideCustomView();
        }
        loadUrlInTab(url, null, false);
    }

    /** Opens an app store link in the store app, or in a tab when there is none. */
    public void openMarketUrl(String url) {
        if (url == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            loadUrlInTab(url, null, false);
        }
    }

    /** Shows the current tab's web page in the content area in place of the home view. */
    public void showContentWindow() {
        TabWindow tab = currentTab;
        if (tab == null) {
            return;
        }
        tab.init();
        tab.state = 2;
        if (frameContent != null) {
            frameContent.setCurrent(tab.exploreView);
        }
        onTabChanged(tab);
    }

    /** Shows the home view in the content area; the current tab is at home again. */
    public void backToHome() {
        TabWindow tab = currentTab;
        if (tab == null) {
            return;
        }
        if (tab.exploreView != null) {
            tab.exploreView.goHomeMode();
        }
        tab.state = 0;
        tab.loading = false;
        tab.homeView = homeView;
        if (frameContent != null) {
            frameContent.setCurrent(homeView != null ? homeView : emptyContentView());
        }
        onTabChanged(tab);
    }

    private View emptyContentView() {
        if (emptyContentView == null) {
            emptyContentView = new View(activity);
        }
        return emptyContentView;
    }

    /** Whether the current tab's page has history to go back to. */
    public boolean canGoBack() {
        return currentTab != null && currentTab.state == 2 && currentTab.exploreView != null
                && currentTab.exploreView.canGoBack();
    }

    /** Whether there is a page to go forward to (from home: the tab's page). */
    public boolean canGoForward() {
        if (currentTab == null || currentTab.exploreView == null) {
            return false;
        }
        if (currentTab.state == 0) {
            return currentTab.exploreView.getUrl() != null;
        }
        return currentTab.exploreView.canGoForward();
    }

    /** Goes back in the page's history, or to the home view when it has none. */
    public void goBack() {
        if (canGoBack()) {
            currentTab.exploreView.goBack();
        } else {
            backToHome();
        }
    }

    /** Goes forward in the page's history; from the home view it shows the tab's page again. */
    public void goForward() {
        if (currentTab == null || currentTab.exploreView == null) {
            return;
        }
        if (currentTab.state == 0 && currentTab.exploreView.getUrl() != null) {
            showContentWindow();
        } else if (currentTab.exploreView.canGoForward()) {
            currentTab.exploreView.goForward();
        }
    }

    /** The refresh button of the search bar: loads the current page again. */
    public void handleHomeBack() {
        if (currentTab != null && currentTab.state == 2) {
            currentTab.reload();
        }
    }

    // ---------------------------------------------------------------- toolbar

    @Override
    public void onBackClick() {
        goBack();
    }

    @Override
    public void onForwardClick() {
        goForward();
    }

    @Override
    public void onHomeClick() {
        backToHome();
    }

    @Override
    public void onShowHomeClick() {
        backToHome();
    }

    /** The window button opens the window list, or closes it when it shows. */
    @Override
    public void onWindowClick() {
        if (mainLayout == null) {
            return;
        }
        if (mainLayout.contentLayer.windowPanel.isExpanded()) {
            exitMultiWindow();
        } else {
            hideMenuBar(false);
            frameView.getPanels().multiWindowPanel = mainLayout.contentLayer.windowPanel;
            refreshMultiWindow();
            mainLayout.contentLayer.windowPanel.expand();
            mainLayout.toolbar.refreshNavButtons();
        }
    }

    /** A sideways drag zooms the page in proportion to the distance dragged. */
    @Override
    public void onZoomDrag(int offsetX) {
        if (currentTab == null || currentTab.state != 2 || currentTab.exploreView == null
                || mainLayout == null || mainLayout.getWidth() == 0) {
            return;
        }
        currentTab.exploreView.zoomFromBegin(1f + (float) offsetX / mainLayout.getWidth());
    }

    /** The zoom drag ended. */
    public void restoreZoom() {
        zoomedFlag = false;
    }

    // ---------------------------------------------------------------- tabs

    /** Whether another tab may open. */
    public boolean canOpenNewTab(boolean forUser) {
        return tabList.size() < MAX_TABS;
    }

    /**
     * Opens a tab showing the URL (or the home view when the URL is null or showHome is set).
     * A background tab is loaded without being switched to. Returns false when no tab may open.
     */
    public boolean openNewTab(boolean showHome, String url, boolean background) {
        if (!canOpenNewTab(false)) {
            return false;
        }
        TabWindow tab = new TabWindow(this);
        tab.init();
        tabList.add(tab);
        if (!background) {
            switchToWindow(tab);
        }
        if (url != null && !showHome) {
            tab.loadUrl(url, true);
        }
        updateWindowCount(tabList.size());
        return true;
    }

    /** Opens the URL in a new tab behind the current one; load starts it at once. */
    public TabWindow openBackgroundTab(String url, boolean load) {
        if (!canOpenNewTab(true)) {
            return null;
        }
        TabWindow tab = new TabWindow(this);
        tab.init();
        tab.foreground = false;
        tabList.add(tab);
        if (load) {
            tab.loadUrl(url, true);
        } else {
            tab.pendingUrl = url;
        }
        ToolbarState.shining = true;
        updateWindowCount(tabList.size());
        return tab;
    }

    /** The new-window request: the window list closes, a new tab opens at home. */
    public void handleNewTabRequest() {
        hideMultiWindowView();
        openNewTab(true, null, false);
    }

    /** Makes the tab the current one and shows its home view or page. */
    public void switchToWindow(TabWindow tab) {
        if (tab == null || !tabList.contains(tab)) {
            return;
        }
        TabWindow old = currentTab;
        if (old != null && old != tab) {
            old.foreground = false;
            old.onPause();
        }
        currentTab = tab;
        tab.foreground = true;
        tab.lastVisitTime = System.currentTimeMillis();
        tab.onResume();
        videoFullscreen = new VideoFullscreen(tab);
        if (frameView != null) {
            frameView.loader.pageLoader = tab.mediaController;
            frameView.loader.loadInfo.loadedBytes = tab.loading ? tab.exploreView.getCurWebView().getLoadedBytes() : 0;
        }
        if (tab.state == 0) {
            backToHome();
        } else if (tab.pendingUrl != null && tab.exploreView.getUrl() == null) {
            tab.loadUrl(tab.pendingUrl, false);
        } else {
            showContentWindow();
        }
    }

    /** Switches to the next tab, or to the previous one when next is false. */
    public void switchTab(boolean next) {
        if (tabList.size() < 2 || currentTab == null) {
            return;
        }
        int index = tabList.indexOf(currentTab);
        int size = tabList.size();
        switchToWindow(tabList.get((index + (next ? 1 : size - 1)) % size));
    }

    /** Closes the tab; closing the last one leaves a new tab at home. */
    public void closeTab(TabWindow tab) {
        int index = tabList.indexOf(tab);
        if (index < 0) {
            return;
        }
        tabList.remove(index);
        if (tab.exploreView != null) {
            tab.stopLoading();
            if (tab.exploreView.getParent() != null) {
                ((ViewGroup) tab.exploreView.getParent()).removeView(tab.exploreView);
            }
            tab.exploreView.getCurWebView().destroy();
        }
        if (tab == currentTab) {
            currentTab = null;
            if (tabList.isEmpty()) {
                openNewTab(true, null, false);
            } else {
                switchToWindow(tabList.get(Math.min(index, tabList.size() - 1)));
            }
        }
        updateWindowCount(tabList.size());
    }

    /** The toolbar and the window list show the number of windows. */
    public void updateWindowCount(int count) {
        if (mainLayout != null) {
            mainLayout.toolbar.windowsIcon.setWindowNum(count);
            mainLayout.contentLayer.windowPanel.bar.setWindowNum(count);
        }
    }

    // ---------------------------------------------------------------- window list

    /** The window list's hint area: a new window at home. */
    public void onHintContainerClick() {
        exitMultiWindow();
        handleNewTabRequest();
    }

    public void exitMultiWindow() {
        hideMultiWindowView();
    }

    public void hideMultiWindowView() {
        if (mainLayout != null && mainLayout.contentLayer.windowPanel.isExpanded()) {
            mainLayout.contentLayer.windowPanel.collapse();
            mainLayout.toolbar.refreshNavButtons();
        }
        ToolbarState.shining = false;
    }

    public void refreshMultiWindow() {
        updateWindowCount(tabList.size());
    }

    // ---------------------------------------------------------------- menus and panels

    public MenuController getMenuController() {
        return mainLayout != null ? mainLayout.toolbar.menu : null;
    }

    /** The menu button: shows the main menu, or hides it when it shows. */
    public void updateMenuState() {
        toggleMainMenu();
    }

    public void toggleMainMenu() {
        MenuController menu = getMenuController();
        if (menu == null) {
            return;
        }
        if (menu.state.showing) {
            hideMenuBar(true);
        } else {
            hideMultiWindowView();
            showMainMenu();
        }
    }

    private void showMainMenu() {
        FramePanels panels = frameView.getPanels();
        if (panels.menuPanel == null) {
            panels.menuPanel = (com.baidu.browser.framework.menu.BdMenuLayout) View.inflate(activity,
                    R.layout.menu_layout, null);
            panels.menuPanel.setMenuListener(this);
            panels.menuPanel.setPopMenuLayout(popMenuLayout);
            panels.menuPanel.initMenu();
        }
        overlayView = panels.menuPanel;
        new ToolbarViewAttachTask(this).run();
        contentLayout.bringToFront();
        panels.menuPanel.menuBar.show();
        mainLayout.toolbar.menu.state.showing = true;
        mainLayout.toolbar.overlay = panels.menuPanel;
        mainLayout.toolbar.setMenuButtonSelect(true);
        menuVisible = true;
    }

    /** Hides the main menu, if it shows. */
    public void hideMenuBar(boolean animate) {
        if (frameView == null) {
            return;
        }
        com.baidu.browser.framework.menu.BdMenuLayout menuPanel = frameView.getPanels().menuPanel;
        if (menuPanel != null && menuPanel.menuBar.shown) {
            menuPanel.menuBar.hide(animate);
            menuPanel.setVisibility(View.GONE);
        }
        menuVisible = false;
    }

    public void hideToolbarMenu() {
        hideMenuBar(false);
    }

    /** Does what the main menu's item does; 2 from outside the menu (the float window) is the history. */
    public void performMenuAction(int itemId) {
        if (frameView != null) {
            hideMenuBar(false);
            if (itemId == 2) {
                showHistory();
            } else {
                onMenuItemClick(itemId);
            }
        }
    }

    /** The visited pages, newest first; a tap opens one. */
    public void showHistory() {
        final com.baidu.browser.framework.database.HistoryItem[] items =
                com.baidu.browser.framework.database.HistoryDb.getInstance().queryHistory(-1L);
        String[] rows = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = items[i].title + "\n" + items[i].url;
        }
        new android.app.AlertDialog.Builder(activity).setTitle(R.string.float_window_tab_history)
                .setItems(rows, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        loadUrlInTab(items[which].url, null, false);
                    }
                }).show();
    }

    /** The main menu's items. */
    @Override
    public void onMenuItemClick(int itemId) {
        com.baidu.browser.explorer.ExplorerSettings explorer = com.baidu.browser.explorer.ExplorerSettings.getInstance();
        switch (itemId) {
            case 4:
                // share the page (a screenshot of home)
                mainLayout.post(new ShareScreenshotTask(this));
                break;
            case 7:
                showDownloads();
                break;
            case 15:
                SkinManager.setNightMode(activity, !SkinManager.isNightMode(activity));
                break;
            case 23:
                if (clearMenuFocus != null) {
                    clearMenuFocus.showScreenshotPopupView();
                }
                break;
            case 2:
                // desktop mode: the pages get a desktop browser's user agent, the page loads again
                FlyflowState.desktopMode = !FlyflowState.desktopMode;
                for (TabWindow tab : tabList) {
                    tab.applyUserAgent(FlyflowState.desktopMode ? DESKTOP_USER_AGENT : null);
                }
                handleHomeBack();
                break;
            case 3:
                explorer.originMode = !explorer.originMode;
                break;
            case 26:
                // the traffic-saving mode, where the server's switch offers it: pages no longer original
                if (SaveTrafficPolicy.getInstance().isEnabled()) {
                    explorer.originMode = false;
                }
                break;
            case 9: {
                AppPreferences prefs = AppPreferences.getInstance();
                prefs.proxyMode = prefs.proxyMode == 0 ? 1 : 0;
                prefs.open();
                prefs.putInt("proxy_mode", prefs.proxyMode);
                prefs.close();
                break;
            }
            case 10:
                explorer.smartMode = !explorer.smartMode;
                break;
            case 11:
                explorer.noImageMode = !explorer.noImageMode;
                explorer.loadImages = !explorer.noImageMode;
                for (TabWindow tab : tabList) {
                    if (tab.exploreView != null) {
                        tab.exploreView.getCurWebView().getSettings().setLoadsImagesAutomatically(explorer.loadImages);
                    }
                }
                break;
            case 13:
                if (currentTab != null && currentTab.state == 2) {
                    SiteSearchDialog dialog = new SiteSearchDialog(activity, currentTab.getCurrentUrl());
                    dialog.callback = new SiteSearchListener() {
                        @Override
                        public void onSiteSearch(String url) {
                            loadUrlInTab(url, null, false);
                        }
                    };
                    dialog.show();
                }
                break;
            case 14:
                com.baidu.browser.webkit.PromptManager.getInstance().showPromptView();
                break;
            case 98:
                if (currentTab != null && currentTab.state == 2) {
                    currentTab.exploreView.openReader(activity);
                }
                break;
            case 20:
                activity.startActivity(new Intent(activity, com.baidu.browser.settings.BdBrowserSettingsActivity.class));
                break;
            case 27:
                // the update check, as the about screen runs it
                com.baidu.browser.version.update.UpdateManager.getInstance().attachListener();
                com.baidu.browser.version.update.UpdateManager.getInstance().reset();
                break;
            default:
                break;
        }
        if (itemId != 25) {
            hideMenuBar(true);
        }
    }

    /** What desktop mode tells the sites the browser is. */
    static final String DESKTOP_USER_AGENT = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36"
            + " (KHTML, like Gecko) Chrome/120.0 Safari/537.36";

    /** Closes the menu and the window list; true when one was open. */
    public boolean closePanels(boolean animate) {
        boolean closed = false;
        MenuController menu = getMenuController();
        if (menu != null && menu.state.showing) {
            hideMenuBar(animate);
            closed = true;
        }
        if (mainLayout != null && mainLayout.contentLayer.windowPanel.isExpanded()) {
            hideMultiWindowView();
            closed = true;
        }
        return closed;
    }

    /** Dismisses the frame's pop-up menus; true when one showed. */
    public boolean dismissDialogs() {
        if (popMenuLayout != null && popMenuLayout.isShowing()) {
            popMenuLayout.dismiss();
            return true;
        }
        return false;
    }

    /** Hides the views floating over the frame; true when one showed. */
    public boolean hideFloatPanels() {
        View floatView = FloatViewManager.getInstance().getFloatView(activity);
        if (floatView instanceof BdFloatView && ((BdFloatView) floatView).getChildCount() > 0) {
            ((BdFloatView) floatView).removeAllViews();
            return true;
        }
        return false;
    }

    /** Shows the search bar again when the page is full screen. */
    public void showTitleBar() {
        if (mainLayout != null) {
            mainLayout.searchBar.setVisibility(View.VISIBLE);
        }
    }

    /** Hides the search bar over a full-screen page. */
    public void hideExplorerBar() {
        if (mainLayout != null && fullScreenActive) {
            mainLayout.searchBar.setVisibility(View.GONE);
        }
    }

    /** Leaves the full-screen window: the status bar shows again. */
    public void disableFullScreenWindow() {
        fullScreenActive = false;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showTitleBar();
    }

    /** The overlay shows again, as the display mode may have hidden it. */
    public void resetOverlay() {
        overlayView.setVisibility(View.VISIBLE);
    }

    public void relayout() {
        relayout(contentLayout, currentTab != null ? currentTab.layoutState : 0);
    }

    /** Lays the layer out again for the tab's layout state (1: full screen, bars hidden). */
    public void relayout(ViewGroup layout, int layoutState) {
        if (mainLayout != null) {
            mainLayout.searchBar.setVisibility(layoutState == 1 ? View.GONE : View.VISIBLE);
        }
        if (layout != null) {
            layout.requestLayout();
        }
    }

    public void closeFileChooser() {
        isChoosingFile = false;
        uploadCallback = null;
    }

    /** The frame shows again after a page's full-screen video. */
    public void exitVideoFullscreen() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- screenshot

    /** Takes a screenshot of the current page; false when there is nothing to draw. */
    public boolean captureScreenshot() {
        View view = currentTab != null ? currentTab.getContentView() : null;
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        view.draw(new Canvas(shot));
        ScreenshotInfo.getInstance().setScreenshotPic(shot);
        return true;
    }

    /** The screenshot popup: the captured image with its size. */
    public View getScreenshotMenu() {
        if (screenshotMenu == null) {
            screenshotMenu = View.inflate(activity, R.layout.screenshot_menu, null);
            mainLayout.contentLayer.addView(screenshotMenu, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        screenshotMenu.setVisibility(View.VISIBLE);
        screenshotMenu.bringToFront();
        return screenshotMenu;
    }

    public void hideScreenshotMenu() {
        if (screenshotMenu != null) {
            screenshotMenu.setVisibility(View.GONE);
        }
    }

    /** Writes the image bytes to the file at path; false when they could not be written. */
    public static boolean saveScreenshotFile(ByteArrayOutputStream image, String name, boolean notify) {
        if (image == null || name == null) {
            return false;
        }
        File file = new File(name);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            image.writeTo(out);
            if (notify && instance != null) {
                instance.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ---------------------------------------------------------------- downloads and engine

    public void showDownloads() {
        DownloadActivity.open(activity);
    }

    /** A download started: the menu button shows it. */
    public void notifyDownloadStarted(Activity from, String url) {
        if (frameView != null) {
            frameView.refreshDownloadState();
        }
    }

    /** Resumes the web engine's download waiting for Wi-Fi; notify shows it on the menu button. */
    public void resumeDownloads(boolean engine, boolean notify) {
        DownloadManager.getInstance().resumeTask(engine ? DownloadManager.TYPE_ZEUS : DownloadManager.TYPE_FILE);
        if (notify && frameView != null) {
            frameView.refreshDownloadState();
        }
    }

    /** Lets the web engine's download run (or not); show puts it on the menu button. */
    public void setDownloadEnabled(boolean enabled, boolean show) {
        DownloadManager.setZeusDownloading(enabled);
        if (show && frameView != null) {
            frameView.refreshDownloadState();
        }
    }

    /**
     * Starts the web engine's package download the engine prompt asked for (type 3; from 2, the
     * prompt pop-up): the package the last engine update named, or its stopped download goes on.
     */
    public void startDownload(int type, int from) {
        com.baidu.browser.webkit.WebWindowState state = com.baidu.browser.webkit.WebWindowState.getInstance();
        if (state.zeusUrl != null && state.zeusUrl.length() > 0) {
            DownloadManager.getInstance().addTask(DownloadManager.TYPE_ZEUS, state.zeusUrl, state.zeusName, true);
        }
        if (frameView != null) {
            frameView.refreshDownloadState();
        }
    }

    /** Checks for a web engine to install; none is offered here, so the system one stays. */
    public void checkZeus(int reason, boolean silent) {
        com.baidu.browser.webkit.WebCoreManager.init();
    }

    /**
     * Runs the pages on the own engine (T5) when useOwn is set, else on the system one; reason
     * tells where it was asked (4: the settings). With no own engine installed, asking for it
     * looks for one to install, and the system engine stays.
     */
    public void switchEngine(boolean useOwn, int reason) {
        if (useOwn && !com.baidu.browser.webkit.WebCoreManager.isZeusInstalled()) {
            checkZeus(reason, false);
            return;
        }
        com.baidu.webkit.sdk.BWebKitFactory.setEngine(useOwn ? 1 : 0);
    }

    // ---------------------------------------------------------------- other screens

    /** Saves what the frame keeps for the next start: the open pages. */
    public static void flushPendingState() {
        FrameController frame = instance;
        if (frame == null) {
            return;
        }
        org.json.JSONArray urls = new org.json.JSONArray();
        for (TabWindow tab : new ArrayList<>(frame.tabList)) {
            if (tab.state == 2 && tab.url != null) {
                urls.put(tab.url);
            }
        }
        com.baidu.browser.inter.AppPreferences prefs = com.baidu.browser.inter.AppPreferences.getInstance();
        prefs.open();
        prefs.putString("LattestVisitedUrl", urls.toString());
        prefs.close();
    }

    /** The search input with its suggestions, open over the search bar or not. */
    public static SearchManager getSuggestionPanel() {
        return instance != null ? instance.searchBoxManager : null;
    }

    /** The search bar's layout state. */
    public static LayoutMetrics getSearchBoxManager() {
        return LayoutMetrics.getInstance();
    }

    /** Opens the about screen (version, update check, rating, feedback) over the activity. */
    /** The brightness dialog over the browser; its OK sets the window's brightness. */
    public void showBrightnessDialog() {
        BrightnessDialog dialog = new BrightnessDialog(activity);
        dialog.setTitle(activity.getString(R.string.ks));
        dialog.setPositiveBtn(activity.getString(R.string.dl), new BrightnessConfirmListener(this,
                dialog.panel, PreferenceManager.getDefaultSharedPreferences(activity).edit()));
        dialog.setNegativeBtn(activity.getString(R.string.ct), null);
        dialog.apply();
        dialog.show();
    }

    public static void openAboutPage(Activity activity) {
        activity.startActivity(new Intent(activity, com.baidu.browser.inter.AboutActivity.class));
    }

    /** Opens the app's page in the store app to rate it, or in a new window when there is none. */
    public static void rateApp(Context context) {
        String pkg = context.getPackageName();
        if (!BrowserUtils.openMarketLink("market://details?id=" + pkg, context) && instance != null) {
            instance.showSearchResult("https://play.google.com/store/apps/details?id=" + pkg, true);
        }
    }

    // ---------------------------------------------------------------- tab events

    /** A tab's page changed (started, progress, title, finished): the bars show it. */
    void onTabChanged(TabWindow tab) {
        if (tab != currentTab || mainLayout == null) {
            return;
        }
        SearchBoxView bar = mainLayout.searchBar.titleBar;
        mainLayout.toolbar.menu.loading = tab.loading;
        if (tab.state == 0) {
            bar.resetToHome();
            if (progressBar != null) {
                progressBar.setProgressAndShowIfNecessary(100);
            }
        } else {
            if (tab.url != null) {
                bar.setTitlebarValue(tab.url, (byte) 2);
                bar.onUrlLoad(tab.url);
            }
            if (tab.title != null && tab.title.length() > 0) {
                bar.setTitlebarKeyword(tab.title);
            }
            bar.updateQuickLinks(tab.loading);
            if (progressBar != null) {
                progressBar.setProgressAndShowIfNecessary(tab.loading ? tab.progress : 100);
            }
        }
        mainLayout.toolbar.refreshNavButtons();
    }

    /**
     * 20: a URL handed over from outside is opened in the current tab; 1400: the browser page is
     * in front again.
     */
    @Override
    public void onEventRecieved(int eventId) {
        if (instance != this) {
            // a frame of an activity that is gone
            return;
        }
        if (eventId == 20 && BrowserConfig.externalUrl != null) {
            String url = BrowserConfig.externalUrl;
            BrowserConfig.externalUrl = null;
            loadUrlInTab(url, null, false);
        } else if (eventId == 1400 && currentTab != null) {
            currentTab.onResume();
            onTabChanged(currentTab);
        }
    }
}
