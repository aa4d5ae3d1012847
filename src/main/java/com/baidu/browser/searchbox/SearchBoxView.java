/*
 * Builds and drives the browser's top search bar. It holds a horizontal container with a
 * quick-links button, a weighted row (engine panel, drop icon, URL text and the spdy, QR, voice,
 * refresh and stop buttons) and two state buttons at the end. Page and search updates arrive
 * through onUrlLoad, onKeywordSearch, setTitleAndUrl and setTitlebarValue, which keep titleState
 * and the URL text in step. showHomeButtons, showWebButtons and showStopButton decide which action
 * buttons are visible. Clicks go to the SearchBoxCallback set by setListener, the global
 * FrameController or new activities, and a suspended flag set through EventCenter mutes both click
 * paths.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.event.EventListener;
import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;
import com.baidu.browser.core.ui.SearchBarLayout;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.BdReopenT5Activity;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.HistoryManager;
import com.baidu.browser.framework.ScreenScale;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.framework.database.SearchHistoryDb;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.BdShineButton;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.qrcode.BdCaptureActivity;
import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.searchbox.quicklinks.QuickLinkMode;
import com.baidu.browser.searchbox.quicklinks.QuickLinksButton;
import com.baidu.browser.searchbox.search.SearchEngine;
import com.baidu.browser.searchbox.search.SearchEventListener;
import com.baidu.browser.searchbox.search.SearchInputView;
import com.baidu.browser.searchbox.search.SearchManager;
import com.baidu.browser.searchbox.search.SearchSource;
import com.baidu.browser.searchbox.search.SearchStatus;
import com.baidu.browser.settings.BrowserSettings;
import com.baidu.browser.common.settings.SpdyModeManager;
import com.baidu.browser.voice.ShareManager;
import com.baidu.browser.skin.wallpaper.WallpaperManager;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.webkit.BdT5CallBack;
import com.baidu.browser.webkit.PromptManager;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.browser.webkit.WebWindowState;
import com.baidu.browser.webpool.LoadMode;

import java.util.List;

/**
 * A FrameLayout-based bar that is its own click, touch, event, button and search listener, so
 * every child reports back to the handlers below.
 */
public final class SearchBoxView extends BaseLayoutView implements
        View.OnClickListener,
        View.OnTouchListener,
        EventListener,
        ButtonListener,
        SearchEventListener {

    /**
     * Left padding of the container, reapplied each time the engine panel or theme changes so the
     * layout stays put.
     */
    public static final int iconPadding = BrowserUtils.dpToPx(10.67F);

    public static final int rightPadding = BrowserUtils.dpToPx(10.67F);

    /**
     * Width of each state button; at density 1.5 it is Math.round(63 * 1.5) = Math.round(94.5) =
     * 95 px.
     */
    public static final int quickWidth = Math.round(63.0F * ScreenScale.getDensity());

    /**
     * tab width.
     */
    public static final int tabWidth = Math.round(34.67F * ScreenScale.getDensity());

    /**
     * Exact height the attached window tab is measured to; at density 1.5 that is 54 px,
     * independent of barHeight.
     */
    public static final int maxHeight = Math.round(36.0F * ScreenScale.getDensity());

    /**
     * context.
     */
    private Context context;

    /** The search input on the seabar. */
    public SearchInputView searchInput;

    /**
     * Null until setListener is called; every callback below checks for null first, so a bar
     * without a listener just ignores those clicks.
     */
    private SearchBoxCallback listenerHolder;

    /**
     * Keyword and url of what the bar currently shows; resetToHome clears both, and restoreFocus
     * reads them back.
     */
    public TitleState titleState;

    /**
     * Holds the SearchInputView; it stays GONE until showSearchInput first makes it visible.
     */
    private ViewGroup searchPanel;

    public UrlBarView urlBar;

    /** The placeholder the bar shows at home, and its usual text (a page's first picture resets it). */
    public String currentHint;
    /**
     * Both hints start as the same string resource; resetToHome and setPlaceholderText show
     * currentHint.
     */
    public String defaultHint;

    /**
     * quick link button.
     */
    public QuickLinksButton quickButton;

    /**
     * Weighted row between the quick button and the state buttons that takes all width the
     * fixed-size items leave over.
     */
    private LinearLayout buttonRow;

    private BdShineButton spdyButton;
    /**
     * qr code button.
     */
    private BdShineButton qrButton;

    /**
     * voice button.
     */
    private BdShineButton voiceButton;

    private BdShineButton refreshButton;

    private BdShineButton stopButton;

    /**
     * Drop down icon.
     */
    private ImageView dropIcon;

    private StateButton leftAction;

    private StateButton rightAction;

    private SearchBarLayout container;

    /**
     * Height read once in the constructor; measuring, layout and the container all use this value,
     * so later metric changes are not picked up.
     */
    private int barHeight;

    /**
     * Destination rectangle reused on every onDraw so drawing allocates no new rect for it.
     */
    private Rect clipRect;

    private Paint paint;

    /**
     * True between events 1600 and 1601; while set, onClick and onButtonClicked return at once.
     */
    private boolean suspended = false;

    /**
     * Engine list and chosen engine cached from the search manager on the first showSearchInput
     * call.
     */
    private List<SearchEngine> searchItems;

    private SearchEngine currentItem;

    /**
     * Extra view hosted by this bar; when present it changes how urls are shown and is measured to
     * maxHeight.
     */
    private View windowTab;

    public SearchBoxView(final Context ctx) {
        this(ctx, null);
    }

    public SearchBoxView(final Context ctx, final AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * Construction function of SearchBoxView.
     * 
     * @param ctx context of application.
     */
    public SearchBoxView(final Context ctx, final AttributeSet attrs, final int defStyle) {
        super(ctx, attrs, defStyle);

        // Kept because showSearchInput and the spdy click path need a Context long after
        // construction.
        context = ctx;
        defaultHint = ctx.getString(R.string.qg);
        currentHint = defaultHint;

        // A ViewGroup skips onDraw by default; without this the wallpaper or solid color in onDraw
        // would never be painted.
        setWillNotDraw(false);

        // Registers for three event ids; onEventRecieved acts on 1600 and 1601 only, any other id
        // leaves the state as it is.
        EventCenter.getInstance().register(SearchBoxView.this, 1100);
        EventCenter.getInstance().register(SearchBoxView.this, 1600);
        EventCenter.getInstance().register(SearchBoxView.this, 1601);

        barHeight = LayoutMetrics.getInstance().getBarHeight();
        titleState = new TitleState();

        container = new SearchBarLayout(ctx);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setPadding(iconPadding, 0, rightPadding, 0);

        container.setBackgroundResource(R.drawable.a2x);
        // The container is added with barHeight as its fixed height, matching what onMeasure and
        // onLayout give it later.
        this.addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, barHeight));

        // Shared horizontal padding for the quick button, drop icon and every action button.
        int offset = BrowserUtils.dpToPx(6.67F);

        quickButton = new QuickLinksButton(ctx);
        quickButton.setId(R.id.search_box_view_quick_btn);
        quickButton.setOnClickListener(this);
        quickButton.setFrame(FrameController.instance);
        quickButton.setPadding(offset, 0, offset, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        container.addView(quickButton, layoutParams);

        buttonRow = new LinearLayout(ctx);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);

        // Height shared by the button row and both state buttons.
        int buttonHeight = LayoutMetrics.getInstance().buttonHeight;
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, buttonHeight);
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(buttonRow, layoutParams);

        // holds the search input view
        searchPanel = new FrameLayout(ctx);
        // The engine panel starts hidden and is tabWidth wide, so it takes no room until a search
        // engine must be shown.
        searchPanel.setVisibility(GONE);
        layoutParams = new LinearLayout.LayoutParams(tabWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        buttonRow.addView(searchPanel, layoutParams);

        dropIcon = new ImageView(ctx);
        dropIcon.setPadding(offset, 0, offset, 0);
        dropIcon.setImageResource(R.drawable.a1m);
        dropIcon.setVisibility(GONE);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        buttonRow.addView(dropIcon, layoutParams);

        // The URL text gets weight 1 inside the row, so it absorbs the width the hidden or shown
        // buttons free up.
        urlBar = new UrlBarView(ctx);
        urlBar.setOnClickListener(this);
        urlBar.setOnTouchListener(this);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        buttonRow.addView(urlBar, layoutParams);

        spdyButton = new BdShineButton(ctx);
        spdyButton.setOnClickListener(this);
        spdyButton.setPadding(offset, 0, offset, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonRow.addView(spdyButton, layoutParams);
        // The spdy and refresh buttons start hidden; showHomeButtons or showWebButtons make them
        // visible when the locale and page state call for it.
        spdyButton.setVisibility(GONE);

        qrButton = new BdShineButton(ctx);
        qrButton.setId(R.id.search_box_view_qr_code_btn);
        qrButton.setOnClickListener(this);
        qrButton.setPadding(offset, 0, offset, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonRow.addView(qrButton, layoutParams);

        voiceButton = new BdShineButton(ctx);
        voiceButton.setId(R.id.search_box_view_voice_btn);
        voiceButton.setOnClickListener(this);
        voiceButton.setPadding(offset, 0, offset, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonRow.addView(voiceButton, layoutParams);

        refreshButton = new BdShineButton(ctx);
        refreshButton.setId(R.id.search_box_view_refresh_btn);
        refreshButton.setOnClickListener(this);
        refreshButton.setPadding(offset, 0, offset, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonRow.addView(refreshButton, layoutParams);
        refreshButton.setVisibility(GONE);

        stopButton = new BdShineButton(ctx);
        stopButton.setOnClickListener(this);
        stopButton.setPadding(offset, 0, offset, 0);
        layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        buttonRow.addView(stopButton, layoutParams);
        stopButton.setVisibility(GONE);

        // Both state buttons start hidden with the default type and report presses to
        // onButtonClicked through setEventListener.
        leftAction = new StateButton(ctx);
        leftAction.setVisibility(GONE);
        leftAction.setEventListener(this);
        leftAction.setPadding(offset, 0, offset, 0);
        leftAction.setType(ButtonType.DEFAULT);
        layoutParams = new LinearLayout.LayoutParams(quickWidth, buttonHeight);
        container.addView(leftAction, layoutParams);

        rightAction = new StateButton(ctx);
        rightAction.setVisibility(GONE);
        rightAction.setEventListener(this);
        rightAction.setPadding(offset, 0, offset, 0);
        rightAction.setType(ButtonType.DEFAULT);
        layoutParams = new LinearLayout.LayoutParams(quickWidth, buttonHeight);
        container.addView(rightAction, layoutParams);

        clipRect = new Rect();
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Must stay last: onThemeChanged sets resources on every button created above and would
        // hit a null field if run earlier.
        onThemeChanged();
    }

    /**
     * called when the bar is supposed to be at home state.
     */
    public void resetToHome() {
        // Puts the bar back in its home look: home background, quick button shown, engine panel
        // and drop icon hidden, placeholder text restored.
        container.setBackgroundResource(R.drawable.a2x);

        showQuickButton();
        hideSearchPanel();
        hideDropIcon();
        if (urlBar != null) {
            urlBar.setText(currentHint);
            applyUrlTextStyle(urlBar);
            urlBar.reset();
        }
        // Clearing both title fields means restoreFocus afterwards looks up an empty page and
        // unfocuses the quick button.
        titleState.url = null;
        titleState.keyword = null;

        // The frame may not exist yet during startup, so the remaining home resets are skipped
        // instead of failing.
        FrameController frame = FrameController.instance;
        if (frame == null) {
            return;
        }
        if (frame.searchBoxManager != null) {
            frame.searchBoxManager.status = SearchStatus.DEFAULT;
        }
        if (frame.currentTab != null) {
            TabWindow tab = frame.currentTab;
            if (tab.exploreView != null) {
                // The tab view and the toolbar's search bar are reset only when every link in that
                // chain is present.
                tab.exploreView.goHomeMode();
                if (tab.frame != null && tab.frame.frameView != null
                        && tab.frame.frameView.toolbar != null
                        && tab.frame.frameView.toolbar.searchBar != null) {
                    tab.frame.frameView.toolbar.searchBar.resetState();
                }
            }
        }

    }

    public void setPlaceholderText() {
        urlBar.setText(currentHint);
    }

    /**
     * Applies the one text color used for all URL text; a null bar is ignored.
     */
    private static void applyUrlTextStyle(final UrlBarView barview) {
        if (barview != null) {
            barview.setTextColor(0xffd8e3f8);
        }
    }

    /**
     * Shows a url if given, else the keyword. Example: keyword "cats", url null sets
     * titleState.url to "" and shows "cats"; keyword null, url null shows the placeholder and
     * hides the drop icon.
     */
    public void setTitleAndUrl(final String keyword, final String url) {

        if (keyword != null) {
            titleState.keyword = keyword;
        }
        // A null url is stored as an empty string, so titleState.url is never null after this
        // call.
        titleState.url = (url == null) ? "" : (url);

        if (keyword == null && url == null) {
            setPlaceholderText();
            applyUrlTextStyle(urlBar);
            hideDropIcon();
            return;
        }

        String urlbartext = "";
        if (url != null) {
            urlbartext = url;
            urlBar.setText(urlbartext);
            applyUrlTextStyle(urlBar);
        } else {
            urlbartext = keyword;
            urlBar.setText(urlbartext);
            applyUrlTextStyle(urlBar);
        }
        if (keyword != null) {
            // When the keyword passes DeviceStorage.isValid the drop icon appears and the URL text
            // loses its left padding, since the icon already spaces it.
            if (DeviceStorage.isValid(keyword)) {
                if (dropIcon.getVisibility() != View.VISIBLE) {
                    dropIcon.setVisibility(View.VISIBLE);
                    urlBar.textView.setPadding(0, 0, 0, 0);
                }
                // The dialog shows only when spdy mode is available and supported, the web core is
                // ready, the spdy switch is on and no notice has been flagged yet.
                boolean showSmf = false;
                if (SpdyModeManager.isAvailable(false, true)
                        && SpdyModeManager.isSupported()) {
                    showSmf = WebCoreManager.getInstance().isReady()
                            && AppConfig.getInstance().spdySwitch.isEnabled()
                            && !BrowserSettings.getInstance().smfPending;
                }
                if (showSmf && BrowserActivity.activityInstance != null) {
                    ConfirmDialog dialog = new ConfirmDialog(BrowserActivity.activityInstance);
                    dialog.setTitle(R.string.dy);
                    dialog.setMessage(R.string.vn);
                    dialog.setNegativeBtn(R.string.dl, null);
                    dialog.apply();
                    dialog.show();

                    // single notification
                    BrowserSettings settings = BrowserSettings.getInstance();
                    settings.smfPending = true;
                    settings.beginEdit();
                    settings.putBoolean("biz_smf_https", true);
                    settings.commit();
                }
            } else {
                hideDropIcon();
            }
            // While the search manager is showing, its non-empty cached text replaces the text
            // just set, so the user's typed input survives a title update.
            if (FrameController.instance.searchBoxManager != null) {
                FrameController.instance.searchBoxManager.updateQuery(keyword);
                if (FrameController.instance.searchBoxManager.isShowing()) {
                    String ct = FrameController.instance.searchBoxManager.cachedText;
                    if (ct != null && !ct.equals("")) {
                        urlBar.setText(ct);
                        applyUrlTextStyle(urlBar);
                    }
                }
            }
        }

    }

    /**
     * A view can have only one parent and addView would throw otherwise, so the tab is first
     * removed from wherever it sits.
     */
    public void setWindowTab(final View tab) {
        // detach from the current parent first.
        if (tab.getParent() != null) {
            ViewGroup parent = (ViewGroup) tab.getParent();
            parent.removeView(tab);
        }
        windowTab = tab;
        addView(windowTab);
        requestLayout();
    }

    /**
     * Hands back the attached tab and forgets it, or returns null when none is attached; windowTab
     * is cleared so later url updates follow the no-tab path.
     */
    public View detachWindowTab() {
        if (windowTab != null) {
            removeView(windowTab);
            View tab = windowTab;
            windowTab = null;
            return tab;
        }
        return null;
    }

    /**
     * update the quick links.
     * 
     * @param isload if is loading.
     */
    public void updateQuickLinks(final boolean isload) {

        // Only when the current tab's state is 2 does the quick button change: loading mode while
        // loading, or expanded and redrawn otherwise.
        QuickLinksButton link = quickButton;

        if (FrameController.instance != null && FrameController.instance.currentTab != null
                && FrameController.instance.currentTab.state == 2) {
            if (isload) {
                link.setMode(QuickLinkMode.LOADING);
            } else {
                link.expanded = true;
                link.invalidate();
            }
        }
        // The stop button wins only when the whole toolbar chain exists and its menu reports
        // loading; any missing link falls through to showWebButtons.
        if (BrowserActivity.getFrame() != null && BrowserActivity.getFrame().frameView != null
                && BrowserActivity.getFrame().frameView.toolbar != null
                && BrowserActivity.getFrame().frameView.toolbar.menu != null
                && BrowserActivity.getFrame().frameView.toolbar.menu.loading) {
            showStopButton();
        } else {
            showWebButtons();
        }
    }

    /**
     * show the quick links and the home page buttons.
     */
    public void showQuickLinks() {
        // Switching to quick-links mode also restores the home set of buttons.
        quickButton.setMode(QuickLinkMode.QUICK_LINKS);
        showHomeButtons();
    }

    public void setListener(final SearchBoxCallback listener) {
        listenerHolder = listener;
    }

    /**
     * True only when the frame, the current tab and its explore view all exist and the view loads
     * in normal mode.
     */
    private static boolean isNormalLoadMode() {
        return FrameController.instance != null
                && FrameController.instance.currentTab != null
                && ((FrameController.instance.currentTab.exploreView != null
                        && FrameController.instance.currentTab.exploreView.getLoadMode() == LoadMode.LOAD_NORMAL));
    }

    private void updateQuickLinkFocus(String page, String title) {

        // The quick button is focused only for a non-empty page that the search history already
        // records with this title.
        boolean isEnabled = !TextUtils.isEmpty(page)
                && SearchHistoryDb.getInstance().hasEntry(page, title);
        if (isEnabled) {
            quickButton.setFocus(true);
        } else {
            quickButton.setFocus(false);
        }
    }

    private void showQuickButton() {
        int vis = quickButton.getVisibility();
        if (vis != View.VISIBLE) {
            quickButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types 1 and 2 both hide the two state buttons and ask for a new layout; any other type
     * leaves them unchanged.
     */
    public void hideActions(int type) {
        if (type == 1) {
            leftAction.setVisibility(View.GONE);
            rightAction.setVisibility(View.GONE);
            requestLayout();
        } else if (type == 2) {
            leftAction.setVisibility(View.GONE);
            rightAction.setVisibility(View.GONE);
            requestLayout();
        }
    }

    public void showSearchInput(SearchEngine icon) {

        // The input view is built lazily from the manager's first engine; this requires the
        // manager to exist and its engine list to be non-empty, or get(0) throws.
        if (searchInput == null || searchItems == null || currentItem == null) {
            searchItems = FrameController.instance.searchBoxManager.items;
            currentItem = searchItems.get(0);

            searchInput = new SearchInputView(context, currentItem);
            searchInput.setEventListener(this);
        }

        // Padding changes are applied only on the hidden-to-visible switch, so repeated calls do
        // not re-layout the text.
        if (searchPanel.getVisibility() != VISIBLE) {
            searchPanel.setVisibility(VISIBLE);
            container.setPadding(iconPadding, 0, rightPadding, 0);
            urlBar.textView.setPadding(0, 0, 0, 0);
        }

        SearchInputView inputView = searchInput;
        // With an engine given, its icon's offsets are copied to the input view so the panel shows
        // that engine; a null engine keeps the current look.
        if (icon != null) {
            SearchInputView img = icon.icon;
            if (img != null) {
                inputView.setOffsets(img.offsetX, img.offsetY, icon);
                inputView.invalidate();
            }
        }

        // indexOfChild returns -1 when the view is not a child, so the input is attached exactly
        // once however often this runs.
        if (searchPanel.indexOfChild(inputView) == -1) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            searchPanel.addView(inputView, lp);
        }
    }

    /**
     * Reverses showSearchInput: hides the panel and gives the URL text a 1 dp left pad, e.g. 2 px
     * at density 2.
     */
    public void hideSearchPanel() {
        if (searchPanel.getVisibility() == VISIBLE) {
            searchPanel.setVisibility(GONE);
            container.setPadding(iconPadding, 0, rightPadding, 0);
            urlBar.textView.setPadding((int) (1.0F * FlyflowState.density), 0, 0, 0);
        }
    }

    /**
     * Same 1 dp padding rule as hideSearchPanel, applied only when the drop icon was actually
     * visible.
     */
    public void hideDropIcon() {
        if (dropIcon.getVisibility() == View.VISIBLE) {
            dropIcon.setVisibility(View.GONE);
            urlBar.textView.setPadding((int) (1.0F * FlyflowState.density), 0, 0, 0);
        }
    }

    /**
     * Set default title bar contents for each tab.
     * 
     * @param type 1 for a keyword, 2 for a url
     * @param text text content
     */
    public void setTitlebarValue(String text, byte type) {
        // Type 1 stores a keyword and clears the url; type 2 stores a url but leaves the keyword;
        // other types change nothing.
        if (type == 1) {
            titleState.keyword = text;
            titleState.url = null;
            if (FrameController.instance.searchBoxManager != null) {
                FrameController.instance.searchBoxManager.updateQuery(text);
                // As in setTitleAndUrl, non-empty cached text from a showing search manager takes
                // priority over the given keyword.
                if (FrameController.instance.searchBoxManager.isShowing()) {
                    String ct = FrameController.instance.searchBoxManager.cachedText;
                    if (ct != null && !ct.equals("")) {
                        urlBar.setText(ct);
                        applyUrlTextStyle(urlBar);
                    } else {
                        urlBar.setText(text);
                        applyUrlTextStyle(urlBar);
                    }
                } else {
                    urlBar.setText(text);
                    applyUrlTextStyle(urlBar);
                }
            } else {
                urlBar.setText(text);
                applyUrlTextStyle(urlBar);
            }
        } else if (type == 2) {
            titleState.url = text;
            urlBar.setText(text);
            applyUrlTextStyle(urlBar);
        }
    }

    /**
     * update Searchbar display with url.
     * 
     * @param url url
     */
    public void updateUrlBar(String url) {
        // Nothing happens without an attached window tab, for a null or empty url, or for the
        // bundled local home page asset.
        if (windowTab == null) {
            return;
        }
        if (url == null || url.equals("") || url
                .equals("file:///android_asset/webkit/html/sailor_home.html")) {
            return;
        }
        // The url is shown only when a current tab exists and its state is not 0, the value
        // showWebButtons treats as home.
        if (FrameController.instance.currentTab != null &&
                FrameController.instance.currentTab.state != 0) {
            urlBar.setUrlbarText(url);
            applyUrlTextStyle(urlBar);
        }
    }

    /**
     * update Searchbar display with url.
     * 
     * @param page url
     */
    @Override
    public void onUrlLoad(final String page) {
        // A page load switches to the loaded-page background, hides the engine panel and brings
        // back the quick button.
        container.setBackgroundResource(R.drawable.a1v);
        hideSearchPanel();
        showQuickButton();
        if (isNormalLoadMode()) {
            hideActions(1);
            // With a window tab the live page url is shown; without one the stored titleState.url
            // is shown if it is non-empty.
            if (windowTab != null) {
                updateUrlBar(page);
            } else {
                String title = titleState.url;
                if (windowTab == null && title != null && !title.equals("")) {
                    urlBar.setUrlbarText(title);
                    applyUrlTextStyle(urlBar);
                }
            }
        }
    }

    /**
     * update Searchbar display with keyword.
     * 
     * @param keyword search keyword
     * @param engine search engine
     */
    @Override
    public void onKeywordSearch(String keyword, SearchEngine engine) {
        // A keyword search also switches to the loaded-page background, but hides the quick button
        // so the engine panel can take its place.
        container.setBackgroundResource(R.drawable.a1v);

        if (quickButton.getVisibility() == VISIBLE) {
            quickButton.setVisibility(GONE);
        }
        if (isNormalLoadMode()) {
            hideActions(2);
        }
        LayoutMetrics searchBox = FrameController.getSearchBoxManager();
        // Unless the history manager already holds the search manager's status, the manager is
        // reset and the engine panel is shown for this engine.
        boolean containhistory = HistoryManager.getInstance().contains(searchBox.status);
        if (!containhistory) {
            FrameController.getSearchBoxManager().reset();
            showSearchInput(engine);
        }

        setTitlebarKeyword(keyword);
    }

    public void setTitlebarKeyword(String text) {
        // Null or empty keywords leave the current text unchanged.
        if (text != null && !text.equals("")) {
            urlBar.setText(text);
            applyUrlTextStyle(urlBar);
        }
    }

    public void updateTitleForUrl(String url) {

        // An empty url returns at once, so the quick button keeps its current focus.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String title = FrameController.instance.currentTab.exploreView.getTitle();
        if (TextUtils.isEmpty(title)) { // resolve empty title
            title = url.replaceAll("http://", "");
        }
        updateQuickLinkFocus(url, title);
    }

    public void refreshTitle() {
        // A tab with a pending url shows it in the bar; with none the text stays as it is.
        String pending = FrameController.instance.currentTab.pendingUrl;
        if (pending != null) {
            urlBar.setText(pending);
            applyUrlTextStyle(urlBar);
        }
    }

    public void restoreFocus() {
        // Looks up focus from the stored keyword as the page and the stored url as the title, the
        // same pair order updateQuickLinkFocus expects.
        updateQuickLinkFocus(titleState.keyword, titleState.url);
    }

    /**
     * Reports a stat with the caller's code, then shares the URL bar through the search activity
     * if it is alive, otherwise through the main browser activity.
     */
    public void startSearch(final String fromCode) {
        StatReporter.getInstance();
        StatReporter.track("110000-3", fromCode);
        try {
            if (BdSearchActivity.activityInstance != null && !BdSearchActivity.activityInstance.isFinishing()) {
                ShareManager.getInstance().share(BdSearchActivity.activityInstance, this.urlBar);
            } else {
                ShareManager.getInstance().share(BrowserActivity.activityInstance, this.urlBar);
            }
            // In the active state on a non-home tab, the explorer and menu bars are hidden before
            // the listener is told that voice search started.
            if (FlyflowState.active && FrameController.instance.currentTab.state != 0) {
                FrameController.instance.hideExplorerBar();
                FrameController.instance.hideMenuBar(false);
            }
            if (listenerHolder != null) {
                listenerHolder.onVoiceSearchStarted();
            }
        } catch (Exception e) {
            // Any exception during this sequence is printed and swallowed, so later steps after
            // the failure are skipped silently.
            e.printStackTrace();
        }
    }

    /**
     * While loading, only stop is shown among these four; the spdy button keeps whatever
     * visibility it had.
     */
    public void showStopButton() {
        qrButton.setVisibility(View.GONE);
        voiceButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        stopButton.setVisibility(View.VISIBLE);
    }

    public void showWebButtons() {
        // A tab in state 0 gets the home set; otherwise refresh is shown, QR, voice and stop are
        // hidden, and spdy is shown only on neon devices in the ID or TH locales.
        if (FrameController.instance != null && FrameController.instance.currentTab != null
                && FrameController.instance.currentTab.state == 0) {
            showHomeButtons();
        } else {
            qrButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.VISIBLE);
            if (BrowserUtils.isNeonDevice()
                    && PromptManager.isIdOrThLocale()) {
                spdyButton.setVisibility(View.VISIBLE);
                // When a reminder is due the prompt view opens and full-screen window mode is
                // turned off so the prompt stays reachable.
                if (PromptManager.shouldRemind()) {
                    PromptManager.getInstance().showPromptView();
                    FrameController.instance.disableFullScreenWindow();
                }
            }
            stopButton.setVisibility(View.GONE);
        }
    }

    /**
     * QR is always shown and refresh hidden. In ID or TH locales spdy replaces voice on neon
     * devices; elsewhere voice shows and spdy hides. Any case that does not show the compact tip
     * dismisses the popup.
     */
    private void showHomeButtons() {
        boolean promptRemind = false;
        qrButton.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.GONE);

        if (PromptManager.isIdOrThLocale()) {
            if (BrowserUtils.isNeonDevice()) {
                spdyButton.setVisibility(View.VISIBLE);
                if (SpdyModeManager.isEnabled()) {
                    PromptManager.getInstance().showCompactTip();
                } else {
                    promptRemind = true;
                }
            } else {
                promptRemind = true;
            }
            voiceButton.setVisibility(View.GONE);
        } else {
            spdyButton.setVisibility(View.GONE);
            voiceButton.setVisibility(View.VISIBLE);
            promptRemind = true;
        }
        stopButton.setVisibility(View.GONE);

        if (promptRemind) {
            PromptManager.getInstance().dismissPopup(true);
        }
    }

    public void setBackgroundAccordSettings() {
    }

    public void refreshSpdyButton() {
        // The spdy icon reflects the real state: the "on" image needs both a ready web core and
        // the switch enabled; the pressed image is the same either way.
        if (WebCoreManager.getInstance().isReady()
                && AppConfig.getInstance().spdySwitch.isEnabled()) {
            spdyButton.setNormalResource(R.drawable.a2r);
            if (spdyButton.isShown() && SpdyModeManager.isEnabled()) {
                PromptManager.getInstance().showCompactTip();
            }
        } else {
            spdyButton.setNormalResource(R.drawable.a2q);
        }
        spdyButton.setPressResource(R.drawable.a2r);
        spdyButton.invalidate();
    }

    @Override
    public void onButtonClicked(ButtonSource source) {
        // Suspended bars ignore all button events until event 1601 clears the flag.
        if (suspended) {
            return;
        }

        if (source.equals(searchInput)) {
            if (FrameController.instance == null) {
                return;
            }
            if (FrameController.instance.searchBoxManager != null) {
                SearchManager searchBox = FrameController.instance.searchBoxManager;
                SearchInputView view = searchInput;
                // The new focus is the inverse of the current one, computed once so every synced
                // tab receives the same value.
                boolean focus = !view.focused;
                // Outside the active state, and when all tabs should sync, each tab's input is
                // set; otherwise only this bar's input changes.
                if (!FlyflowState.active && FrameController.instance != null && BdMainView.shouldSyncAllTabs()) {
                    for (TabWindow tab : FrameController.instance.tabList) {
                        SearchInputView v = tab.searchBoxView.searchInput;
                        if (v != null) {
                            v.setFocus(focus);
                        }
                    }
                } else {
                    view.setFocus(focus);
                }

                // A visible toolbar search bar sets this bar's input again with the same value.
                if (null != FrameController.instance
                        && FrameController.instance.frameView.toolbar.searchBar.getVisibility() == View.VISIBLE) {
                    view.setFocus(focus);
                }
                // The manager's shared input view toggles on its own flag, independent of the
                // value computed above.
                SearchManager.inputView.setFocus(!SearchManager.inputView.focused);
                // A focused input cancels the suggestion task; an unfocused one restarts it for
                // that input's engine.
                if (view.focused) {
                    searchBox.suggestTask.cancel();
                } else {
                    searchBox.suggestTask.start(view.engine);
                }
            }
        } else if (source.equals(rightAction)) {
            if (listenerHolder != null) {
                listenerHolder.onActionClicked();
            }
        } else if (source.equals(leftAction)) {
            if (listenerHolder != null) {
                listenerHolder.onActionClicked();
            }
        }
    }

    @Override
    public void onButtonLongPressed(ButtonSource source, MotionEvent event) {
    }

    @Override
    public void onClick(final View view) {

        // Suspended bars ignore clicks; this branch also relies on FrameController.instance being
        // set, as it is used without a null check.
        if (suspended) {
            return;
        }

        FrameController frame = FrameController.instance;
        frame.hideScreenshotMenu();

        // URL bar clicks pass the current keyword to the listener and close any prompt popup, but
        // only when a listener is set.
        if (view.equals(urlBar)) {
            if (listenerHolder != null) {
                listenerHolder.onUrlBarClicked(titleState.keyword);
                PromptManager.getInstance().dismissPopup(false);
            }
        } else if (view.equals(quickButton)) {
            if (quickButton.isShown()) {
                // An expanded quick button opens the quick links through the listener; a collapsed
                // one starts a default search and opens the search activity with no transition
                // animation.
                if (quickButton.expanded) {
                    StatReporter.getInstance();
                    StatReporter.track("030101-2");
                    if (listenerHolder != null) {
                        listenerHolder.onQuickLinksClicked();
                    }
                    PromptManager.getInstance().dismissPopup(false);
                } else {
                    SearchManager.start(SearchSource.DEFAULT);
                    Intent intent = new Intent(BrowserActivity.activityInstance,
                            BdSearchActivity.class);
                    BrowserActivity.activityInstance.startActivity(intent);
                    BrowserActivity.activityInstance.overridePendingTransition(0, 0);
                }
            }
        } else if (view.equals(urlBar.clearButton)) {
        } else if (view.equals(voiceButton)) {
            startSearch("0");
        } else if (view.equals(qrButton)) {
            // The QR button opens the capture activity, tagging it with the "from" extra.
            Intent intent = new Intent();
            intent.setClass(getContext(), BdCaptureActivity.class);
            intent.putExtra("from", "1");
            intent.setFlags(android.R.id.background);
            BrowserActivity.activityInstance.startActivity(intent);
        } else if (view.equals(spdyButton)) {
            // With a ready web core the switch is flipped: the new value goes to config and web
            // settings, a toast reports it, the listener is told and the icon refreshed. The stat
            // sends "0" when turning on and "1" when turning off.
            if (WebCoreManager.getInstance().isReady()) {
                boolean spdyEnabled = !AppConfig.getInstance().spdySwitch
                        .isEnabled();
                AppConfig.getInstance();
                SpdySupport.setEnabled(context, spdyEnabled);
                BdWebSettings.setEnableSpdy(spdyEnabled);
                String msg = spdyEnabled ? context.getString(R.string.zeus_spdy_on)
                        : context.getString(R.string.zeus_spdy_off);
                BrowserActivity.showToastFor(msg, Toast.LENGTH_SHORT);
                if (listenerHolder != null) {
                    listenerHolder.onSpdyModeChanged();
                }
                // update button state
                this.refreshSpdyButton();
                // start stats.
                StatReporter.getInstance();
                StatReporter.track("030102-3", spdyEnabled ? "0" : "1");
                // end stats.
            } else if (SpdySupport.isSupported(AppConfig.getInstance().spdySwitch.mode)
                    && !WebWindowState.getInstance().pendingSpdy) {
                Intent intent = new Intent(context.getApplicationContext(),
                        BdReopenT5Activity.class);
                intent.addCategory("zeus_open_with_spdy");
                context.startActivity(intent);
            } else if (WebCoreManager.getInstance().promptPending) {
                BdT5CallBack.showUserPromtDialog(context);
            } else {
                // Otherwise a running core download shows a preparing toast and enables downloads;
                // with none, the prompt popup is toggled open or closed.
                NetworkUtil.getInstance(context);
                DownloadManager download = DownloadManager.getInstance();
                if (download.hasRunningTask(DownloadManager.TYPE_ZEUS)) {
                    ToastUtil.show(R.string.zeus_spdy_tip_preparing);
                    BrowserActivity.getFrame().setDownloadEnabled(true, true);
                } else {
                    if (PromptManager.getInstance().isPopupShowing()) {
                        PromptManager.getInstance().dismissPopup(false);
                    } else {
                        PromptManager.getInstance().showPromptView();
                    }
                }
            }
        } else if (view.equals(refreshButton)) {
            // The refresh button runs the frame's home-back handling.
            BrowserActivity.getFrame().handleHomeBack();
        } else if (view.equals(stopButton)) {
            // Stop halts both the toolbar menu's loading state and the current tab's load.
            BrowserActivity.getFrame().frameView.toolbar.menu.stop();
            BrowserActivity.getFrame().currentTab.stopLoading();
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // With a wallpaper bitmap, a slice of it is drawn scaled over the whole bar; without a
        // wallpaper or bitmap, a solid color fills it.
        if (WallpaperManager.getInstance(BdApplication.getInstance())
                .hasWallpaper()) {
            Bitmap btm = WallpaperManager
                    .getInstance(BdApplication.getAppContext())
                    .getBitmap();
            if (null != btm) {
                // The copy constructor copies the crop rect, so changing its bottom below leaves
                // the manager's rect untouched.
                Rect clip = new Rect(WallpaperManager
                        .getInstance(BdApplication.getAppContext())
                        .getCropRect());
                float scale = WallpaperManager
                        .getInstance(BdApplication.getAppContext())
                        .scale;
                clipRect.top = 0;
                clipRect.left = 0;
                clipRect.right = getWidth();
                clipRect.bottom = getHeight();
                // The slice height is the layout's max height divided by the wallpaper scale, e.g.
                // 150 / 1.5 = 100 source pixels from the crop top, so a top of 20 gives a bottom
                // of 120.
                int clipHeight = LayoutMetrics.getInstance().getMaxHeight();
                clip.bottom = (int) (clipHeight / scale) + clip.top;
                canvas.drawBitmap(btm, clip, clipRect, null);
            } else {
                canvas.drawColor(0xff1d9ff0);
            }
        } else {
            canvas.drawColor(0xff1d9ff0);
        }
    }

    @Override
    public void onEventRecieved(int eventId) {
        // Only 1600 and 1601 change state, setting and clearing suspended; any other id returns
        // with nothing changed.
        switch (eventId) {
        case 1600:
            suspended = true;
            break;
        case 1601:
            suspended = false;
            break;
        default:
            return;
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r,
            final int b) {
        // Preferences are refreshed before layout; only the container is placed, at the top-left
        // with its measured width and barHeight.
        AppPreferences prefernce = AppPreferences.getInstance();
        prefernce.refresh();
        container.layout(0, 0, container.getMeasuredWidth(), barHeight);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The window tab, if any, is measured to exactly maxHeight while the container gets
        // exactly barHeight.
        if (windowTab != null) {
            windowTab.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY));
        }
        container.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));

        int height = this.barHeight;
        AppPreferences pref = AppPreferences.getInstance();
        pref.refresh();
        // The bar's own height is forced to barHeight whatever the parent offers, both here and in
        // the super call.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY));
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onThemeChanged() {

        // With a wallpaper the bar's background is transparent so onDraw's bitmap shows through;
        // otherwise a solid color is set.
        if (WallpaperManager.getInstance(BdApplication.getInstance())
                .hasWallpaper()) {
            setBackgroundColor(0x00000000);
        } else {
            setBackgroundColor(0xff1d9ff0);
        }
        // update quick link button
        quickButton.applyTheme(this.context);

        voiceButton.setNormalResource(R.drawable.a2w);
        voiceButton.setPressResource(R.drawable.a2u);
        voiceButton.invalidate();

        qrButton.setNormalResource(R.drawable.a2l);
        qrButton.setPressResource(R.drawable.a2k);
        qrButton.invalidate();

        refreshButton.setNormalResource(R.drawable.a7c);
        refreshButton.setPressResource(R.drawable.a22);
        refreshButton.invalidate();

        stopButton.setNormalResource(R.drawable.a27);
        stopButton.setPressResource(R.drawable.a28);
        stopButton.invalidate();

        // Both state buttons get the same state and action images for state 0 before their icons
        // are rebuilt from context.
        leftAction.setStateResource(0, R.drawable.a23);
        leftAction.setActionResource(0, R.drawable.a26);
        leftAction.setSateIcons(context);
        urlBar.setTextColor(0xffd8e3f8);
        urlBar.refreshTheme();
        rightAction.setStateResource(0, R.drawable.a23);
        rightAction.setActionResource(0, R.drawable.a26);
        rightAction.setSateIcons(context);

        // Padding, spdy icon and a redraw are reapplied last, after every resource above is set,
        // so the bar is painted once in its final theme.
        container.setPadding(iconPadding, 0, rightPadding, 0);
        setBackgroundAccordSettings();
        this.refreshSpdyButton();

        invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the URL bar's click listener still
        // receives taps.
        return false;
    }
}
