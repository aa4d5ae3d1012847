/*
 * Hosts one video page in its own browser view, with a three-item toolbar (back, refresh/stop,
 * share), a loading overlay, a text copy bar and full-screen support for video elements. onCreate
 * reads the URLs, title, icon and card from the launching intent, builds the toolbar and copy bar,
 * then creates and configures the web view and loads the transcode URL. The web and chrome clients
 * built here call back into this activity for playback (onPlayVideo), new windows (onCreateWindow)
 * and full-screen views (onShowCustomView and hideCustomView). Deferred work goes through the
 * shared handler and playRunnable. The key handler and the toolbar both do back navigation, and
 * webViewTransported and source decide whether page history may be used.
 */
package com.baidu.browser.content.video.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.explorer.ExplorerLifecycleHelper;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.framework.ui.ToolbarEventListener;
import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;

/**
 * Implements the click, touch, toolbar and download listeners itself, so each widget and the web
 * view route their events straight to this instance.
 */
@SuppressLint("DefaultLocale")
public class BdVideoDetailActivity extends BdActivity implements
        View.OnClickListener,
        View.OnTouchListener,
        ToolbarEventListener,
        BDownloadListener {

    /**
     * Key of a serializable CardItem read from the intent extras bundle.
     */
    public static String EXTRA_CARD = "card";

    /**
     * These four keys also name the values in onSaveInstanceState and onRestoreInstanceState, so
     * the intent and the saved state use the same keys.
     */
    public static String EXTRA_TRANSCODE_URL = "video_transcode_url";
    public static String EXTRA_ORIGINAL_URL = "video_original_url";
    public static String EXTRA_TITLE = "video_title";
    public static String EXTRA_ICON_URL = "video_icon_url";
    public static String EXTRA_SOURCE = "source";

    /**
     * Tag values for the refresh item: onToolbarItemClick stops loading when the tag equals STOP
     * and reloads on any other non-null tag.
     */
    static String REFRESH = "refresh";
    static String STOP = "stop";

    /**
     * One params object serves both uses in onShowCustomView: the custom view inside its container
     * and the container inside the decor view.
     */
    protected static final FrameLayout.LayoutParams MATCH_PARAMS =
            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * The current page view. onCreateWindow replaces it and onDestroy sets it to null, so every
     * user checks it for null first.
     */
    private BrowserWebView webView = null;
    /**
     * Full-screen state set by onShowCustomView. A non-null customView means a custom view is
     * showing, and hideCustomView uses the callback, the container and savedOrientation to undo
     * it.
     */
    private BWebChromeClient.BCustomViewCallback customViewCallback;
    private View customView;
    private FrameLayout customViewContainer;
    private int savedOrientation;

    /**
     * Set in onCreate once the layout, toolbar and copy bar exist, before the web view is created.
     */
    public boolean initialized;
    ConfirmDialog mobileDialog = null;
    RelativeLayout rootLayout = null;
    View loadingBackground = null;
    ImageView loadingImage = null;
    View loadingMark = null;
    private BdToolbar toolbar = null;
    ToolbarItem forwardButton;
    ToolbarItem refreshButton;
    private int backButtonId = 0;
    private int refreshButtonId = 0;
    private int shareButtonId = 0;
    String transcodeUrl = "";
    String originalUrl = "";
    String title = "";
    private String iconUrl = "";
    private int source;
    /**
     * True after the user stops loading from the toolbar; webViewReload resets it.
     */
    boolean stopped = false;
    CardItem card;
    SharedPreferences preferences;
    public int jumpKey;
    private int cardIndex;
    LinearLayout copyBar = null;
    RelativeLayout.LayoutParams copyBarParams = null;
    private TextView copyButton = null;
    View unusedView;
    int unusedCounter = 0;
    private ClipboardManager clipboard = null;
    private ConfirmDialog mobileDialogHolder = null;

    /**
     * Set once onCreateWindow hands a new view to the page; from then on canWebViewGoBack always
     * answers false.
     */
    public boolean webViewTransported = false;

    /**
     * URL that playRunnable reads when it runs; onPlayVideo writes it just before posting the
     * runnable.
     */
    String pendingPlayUrl;
    Runnable playRunnable = new PlayRunnable(this);

    @SuppressLint("HandlerLeak")
    final Handler handler = new DetailHandler(this);

    /**
     * With FLAG_FULLSCREEN as the mask only that flag changes: passing FLAG_FULLSCREEN sets it,
     * passing 0 clears it, and other window flags stay as they are.
     */
    private static void setFullScreen(Activity activity, boolean enabled) {
        activity.getWindow().setFlags(enabled ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Applies this activity's browser settings to a view and does nothing when the view or its
     * settings are null. onCreate and onCreateWindow both call it, so every view built here gets
     * the same settings.
     */
    private void configureWebSettings(BrowserWebView webview) {
        if (webview != null) {
            BWebSettings webSettings = webview.getSettings();
            if (webSettings != null) {
                webSettings.setUseGLRendering(SettingsManager.getInstance().useGLRendering);
                webSettings.setNightModeEnabled(false);

                WebCoreManager.getInstance();
                if (WebCoreManager.isZeusEngine()) {
                    webSettings.setDefaultTextEncodingName("UTF-8");
                }
                webSettings.setLightTouchEnabled(false);
                webSettings.setNeedInitialFocus(true);

                webSettings.setLoadsImagesAutomatically(
                        ExplorerSettings.getInstance().loadImages);
                webSettings.setSupportZoom(true);
                webSettings.setWorkersEnabled(true);
                webSettings.setShowUnderLine(true);
                webSettings.setMarkSubjectEnabled(false);
                webSettings.setDefaultTextEncodingName("ISO-8859-1");

                webSettings.setLoadWithOverviewMode(true);
                webSettings.setUseWideViewPort(true);
                webSettings.setForcePageCanBeScaled(true);
                webSettings.setCollectMainAction(true);

                webSettings.setRenderPriority(BWebSettings.BRenderPriority.NORMAL);
                webSettings.setGeolocationEnabled(true);

                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setAppCacheEnabled(false);
                webSettings.setJavaScriptEnabled(SettingsManager.getInstance().javaScriptEnabled);
                webSettings.setSupportMultipleWindows(true);

                // getDir with MODE_PRIVATE returns an app-private directory and creates it if it
                // does not exist.
                String databasePath = getDir("databases", MODE_PRIVATE).getPath();
                webSettings.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
                webSettings.setDatabasePath(databasePath);

                // The app cache size comes from the main browser activity only while one exists;
                // otherwise the settings default stays.
                if (BrowserActivity.activityInstance != null) {
                    webSettings.setAppCacheMaxSize(BrowserActivity.activityInstance.getAppCache().maxSize);
                }
                WebCoreManager.getInstance();
                // The two engines get separate app cache directories, so their caches never share
                // files.
                if (WebCoreManager.isZeusEngine()) {
                    webSettings.setAppCachePath(getDir("appcache_zeus", MODE_PRIVATE).getPath());
                } else {
                    webSettings.setAppCachePath(getDir("appcache_sys", MODE_PRIVATE).getPath());
                }

                // Plugins load right away when enabled in the explorer settings; otherwise they
                // load only on demand.
                if (ExplorerSettings.getInstance().pluginEnabled) {
                    webSettings.setPluginState(BWebSettings.BPluginState.ON);
                } else {
                    webSettings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
                }

                webSettings.setPageCacheCapacity(5);
                webSettings.setLoadsImagesAutomatically(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChannelUtils.update(false);
        setContentView(R.layout.i_);
        rootLayout = (RelativeLayout) findViewById(R.id.video_detail_layout);
        loadingBackground = findViewById(R.id.video_loading_background);
        loadingImage = (ImageView) findViewById(R.id.video_loading);
        loadingMark = findViewById(R.id.video_loading_mark);

        toolbar = (BdToolbar) findViewById(R.id.video_detail_toolbar);
        // Three slots, for the back, refresh and share items added below at positions 0 to 2.
        toolbar.setMaxCount(3);
        toolbar.setEventListener(this);

        // toolbar items are told apart by their hash codes
        ToolbarItem item = new ToolbarItem(this);
        item.setEventListener(toolbar);
        // The id is set to the hash code, and the stored hash code is what onToolbarItemClick
        // compares against.
        item.setId(item.hashCode());
        backButtonId = item.hashCode();
        item.setPosition(0);
        ToolbarUtil.setupBackButton(item);
        toolbar.addView(item);

        item = new ToolbarItem(this);
        item.setEventListener(toolbar);
        item.setId(item.hashCode());
        refreshButtonId = item.hashCode();
        item.setPosition(1);
        item.setImageResource(R.drawable.a7b);
        // The REFRESH tag starts this item in reload mode; onToolbarItemClick reads the tag to
        // choose between stop and reload.
        item.setTag(REFRESH);
        toolbar.addView(item);
        refreshButton = item;

        item = new ToolbarItem(this);
        item.setEventListener(toolbar);
        item.setId(item.hashCode());
        shareButtonId = item.hashCode();
        item.setPosition(2);
        item.setImageResource(R.drawable.sm);
        toolbar.addView(item);
        // The field named forwardButton holds this share item. It starts disabled, and showLoading
        // disables it again while a page loads.
        forwardButton = item;
        forwardButton.setEnabled(false);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing string extras come back as null; onSaveInstanceState later stores such nulls
            // as empty strings.
            transcodeUrl = intent.getStringExtra(EXTRA_TRANSCODE_URL);
            originalUrl = intent.getStringExtra(EXTRA_ORIGINAL_URL);
            title = intent.getStringExtra(EXTRA_TITLE);
            iconUrl = intent.getStringExtra(EXTRA_ICON_URL);
            source = intent.getIntExtra(EXTRA_SOURCE, 0);
            cardIndex = intent.getIntExtra("card_index", 0);
            // Defaults when absent: source and card index are 0, jump key is -1.
            jumpKey = intent.getIntExtra("jump_key", -1);
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                card = (CardItem) bundle.getSerializable(EXTRA_CARD);
            }
        }

        // Clipboard used by the copy button; onClick skips copying when it is null.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // The copy bar is built in code: a copy button, then a splitter 1 px wide that fills the
        // bar's height. The bar is added to the root layout and stays invisible until shown.
        copyBar = new LinearLayout(BdVideoDetailActivity.this);
        copyBar.setBackgroundResource(R.drawable.a2y);
        copyBarParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        copyButton = new TextView(BdVideoDetailActivity.this);
        copyButton.setText(BdApplication.getInstance().getResources().
                getString(R.string.d0));
        copyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        copyButton.setTextColor(Color.WHITE);
        copyButton.setOnClickListener(this);
        copyButton.setBackgroundResource(R.drawable.bf);

        LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // setMargins takes pixels, so this is 6 px on every side at any screen density.
        p2.setMargins(6, 6, 6, 6);
        LinearLayout.LayoutParams splParams = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);

        copyBar.addView(copyButton, p2);
        View splitter = new View(BdVideoDetailActivity.this);
        splitter.setBackgroundColor(0xff1a1e21);
        copyBar.addView(splitter, splParams);
        rootLayout.addView(copyBar, copyBarParams);
        copyBar.setVisibility(View.INVISIBLE);

        initialized = true;

        webView = new BrowserWebView(BdVideoDetailActivity.this);

        // A null inner view means the engine was not ready. The factory is initialised with engine
        // 0 and a second view is built. If initialising throws, the activity finishes and returns
        // before any view is added.
        if (webView.getWebView() == null) {
            try {
                BWebKitFactory.init(BdApplication.getAppContext(), BdApplication.getAppContext().getPackageName());
                BWebKitFactory.setEngine(0);
            } catch (Exception e) {
                finish();
                return;
            }
            webView = new BrowserWebView(BdVideoDetailActivity.this);
        }
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(this);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new DetailWebChromeClient(this));
        configureWebSettings(webView);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Index 0 puts the page first in the child order, beneath the copy bar and the loading
        // overlay, so those draw on top of it.
        rootLayout.addView(webView, 0, layoutParam);
        webView.loadUrl(transcodeUrl);
        BrowserWebView.prepare();
    }

    /**
     * Reloads the current page when the view has a URL, and loads the transcode URL when it has
     * none. Either way stopped is reset. Exceptions from the view are logged, not thrown.
     */
    public final void webViewReload() {
        try {
            if (webView != null) {
                if (!TextUtils.isEmpty(webView.getUrl())) {
                    webView.reload();
                } else if (!TextUtils.isEmpty(transcodeUrl)) {
                    webView.loadUrl(transcodeUrl);
                }
                stopped = false;
            }
        } catch (Exception e) {
            Logger.log("webViewReload..." + e.getMessage());
        }
    }

    /**
     * Returns false without asking the view when a window was handed over by onCreateWindow, when
     * source is 2, or when the view is gone. An exception from canGoBack also counts as false.
     */
    public final boolean canWebViewGoBack() {
        boolean canBack = false;
        if (!webViewTransported && source != 2 && webView != null) {
            try {
                canBack = webView.canGoBack();
            } catch (Exception e) {
                Logger.log("canWebViewGoBack..." + e.getMessage());
            }
        }

        return canBack;
    }

    final void webViewGoBack() {
        if (webView != null) {
            try {
                webView.goBack();
            } catch (Exception e) {
                Logger.log("webViewGoBack..." + e.getMessage());
            }
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength) {
    }

    @Override
    public void onDownloadFlash(String url) {
    }

    /**
     * Undoes onShowCustomView: leaves full screen, removes the container from the decor view,
     * tells the callback and restores the saved orientation. Returns false only when nothing is
     * shown. Once a custom view exists it returns true even if a step throws, so the back key is
     * still consumed.
     */
    public final boolean hideCustomView() {
        try {
            if (customView == null) {
                return false;
            } else {
                setFullScreen(BdVideoDetailActivity.this, false);

                FrameLayout decor = (FrameLayout) getWindow().getDecorView();
                decor.removeView(customViewContainer);
                customViewContainer = null;
                customView = null;
                customViewCallback.onCustomViewHidden();
                setRequestedOrientation(savedOrientation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The view leaves the layout before it is destroyed. Its clients are detached before that
        // and the field is cleared so later calls see null.
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            webView = null;
        }
        // Both confirm dialogs and the share edit dialog are closed here as the activity goes
        // away.
        dismissDialog();
        dismissMobileDialog();
        BdShare.getInstance().dismissShareEditDialog();
        super.onDestroy();
    }

    /**
     * Order for the back key: leave full screen first, then step back in history when allowed and
     * the network is up, otherwise finish. Every other key, and the back key after finish, is
     * passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hideCustomView()) {
                return true;
            } else if (canWebViewGoBack() && isNetworkAvailable()) {
                webViewGoBack();
                return true;
            } else {
                finish();
            }
        }
        ret = super.onKeyDown(keyCode, event);

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The web core lifecycle is paused and resumed with the activity only when the web core
        // manager asks for it.
        if (WebCoreManager.getInstance().needSyncLifecycle) {
            ExplorerLifecycleHelper.getInstance(this).pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (WebCoreManager.getInstance().needSyncLifecycle) {
            ExplorerLifecycleHelper.getInstance(this).resume();
        }
    }

    /**
     * This runs after onCreate has already loaded the intent's transcode URL, so the restored
     * values only affect later uses such as sharing, or a reload when the view has no URL.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        transcodeUrl = savedInstanceState.getString(EXTRA_TRANSCODE_URL);
        originalUrl = savedInstanceState.getString(EXTRA_ORIGINAL_URL);
        title = savedInstanceState.getString(EXTRA_TITLE);
        iconUrl = savedInstanceState.getString(EXTRA_ICON_URL);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null fields are stored as empty strings, so restore never reads them back as null; for
        // example, a null title becomes "".
        outState.putString(EXTRA_TRANSCODE_URL, transcodeUrl != null ? transcodeUrl : "");
        outState.putString(EXTRA_ORIGINAL_URL, originalUrl != null ? originalUrl : "");
        outState.putString(EXTRA_TITLE, title != null ? title : "");
        outState.putString(EXTRA_ICON_URL, iconUrl != null ? iconUrl : "");
    }

    @Override
    public final void onToolbarItemClick(ToolbarItem item) {
        // Compared with the hash codes saved as ids in onCreate.
        int id = item.hashCode();
        if (id == backButtonId) {
            // Unlike the back key, this path does not check the network before going back.
            if (canWebViewGoBack()) {
                webViewGoBack();
            } else {
                finish();
            }
        } else if (id == refreshButtonId) {
            // A null tag does nothing; STOP stops loading and sets stopped, and any other tag
            // reloads.
            String tag = (String) refreshButton.getTag();
            if (tag != null) {
                if (tag.equals(STOP)) {
                    if (webView != null) {
                        try {
                            webView.stopLoading();
                            stopped = true;
                        } catch (Exception e) {
                            Logger.log("webViewStopLoad..." + e.getMessage());
                        }
                    }
                } else {
                    webViewReload();
                }
            }
        } else if (id == shareButtonId) {
            String tmp;
            if (TextUtils.isEmpty(originalUrl)) {
                tmp = transcodeUrl;
                int webPageIndex = tmp.indexOf("?");
                if (webPageIndex > 0) {
                    tmp = tmp.substring(0, webPageIndex);
                }
            } else {
                tmp = originalUrl;
            }
            BdShareData data = new BdShareData();
            // A space is appended to the title, and a null icon URL becomes an empty string.
            data.title = title + " ";
            data.link = tmp;
            data.picUrl = iconUrl == null ? "" : iconUrl;

            BdShare.getInstance().share(
                    BdVideoDetailActivity.this, data, null, BdShare.TYPE_PAGE, 2);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Never consumes a touch, so touches go on to normal handling.
        return false;
    }

    /**
     * Serves a page's request for a new window. The current view leaves the layout, a fresh view
     * is built and set up as in onCreate, handed to the page through the transport in msg.obj, and
     * the message is sent back. An exception from setWebView is ignored and the message is still
     * sent. A constructor never yields null, so this returns true, and webViewTransported turns
     * off history back navigation.
     */
    public final boolean onCreateWindow(Message msg) {
        boolean created = false;
        if (webView != null) {
            rootLayout.removeView(webView);
            webView.removeAllViews();
        }

        webView = new BrowserWebView(BdVideoDetailActivity.this);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(BdVideoDetailActivity.this);
        webView.setWebViewClient(new DetailWebViewClient(this));
        webView.setWebChromeClient(new DetailWebChromeClient(this));
        configureWebSettings(webView);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.FILL_PARENT);
        rootLayout.addView(webView, 0, layoutParam);

        BrowserWebView.prepare();
        BrowserWebView newWebView = webView;
        if (newWebView != null) {
            BWebView.BWebViewTransport t = (BWebView.BWebViewTransport) msg.obj;
            try {
                t.setWebView(newWebView);
            } catch (Exception e) {
            }
            msg.sendToTarget();
            webViewTransported = true;
            created = true;
        }
        return created;
    }

    /**
     * Only one custom view is shown at a time; a second request is refused at once through its
     * callback. Otherwise the view goes into a new full-screen container over the whole decor
     * view, and the current requested orientation is saved for hideCustomView.
     */
    public final void onShowCustomView(View view, BWebChromeClient.BCustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
        } else {
            savedOrientation = getRequestedOrientation();
            FrameLayout decor = (FrameLayout) getWindow().getDecorView();
            customViewContainer = new FullscreenContainer(BdVideoDetailActivity.this);
            customViewContainer.addView(view, MATCH_PARAMS);
            decor.addView(customViewContainer, MATCH_PARAMS);
            customView = view;
            setFullScreen(BdVideoDetailActivity.this, true);
            customViewCallback = callback;
            setRequestedOrientation(savedOrientation);
        }
    }

    /**
     * Drops the bar's drawing cache and hides it; INVISIBLE keeps the bar's place in the layout.
     */
    public final void hideCopyBar() {
        copyBar.destroyDrawingCache();
        copyBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Copies the selected text only when both the clipboard and the text exist. The selection
        // is ended when a view exists, and the bar is hidden in every case.
        if (v.equals(copyButton)) {
            if (webView != null) {
                String text = webView.getSelectedText();
                if (clipboard != null && text != null) {
                    clipboard.setText(text);
                    // The toast goes through the main browser activity, so it appears only while
                    // that activity exists.
                    if (BrowserActivity.activityInstance != null) {
                        String msg = getResources().getString(R.string.jj);
                        BrowserActivity.showToastFor(msg, Toast.LENGTH_SHORT);
                    }
                }
                webView.completeSelection();
            }
            hideCopyBar();
        }
    }

    /**
     * A null URL does nothing. Off Wi-Fi, while the "is_remand_mobile_network_tips" preference is
     * true (its default), playback waits on a confirm dialog whose positive button carries the
     * URL. Otherwise the URL is stored and playRunnable is posted 20 ms later. Earlier posts are
     * removed first, so quick repeated calls run the runnable once, with the last URL.
     */
    @Override
    public void onPlayVideo(final String videoSrc) {
        if (videoSrc != null) {
            if (!NetworkUtil.isWifi(BdApplication.getAppContext())) {
                if (preferences == null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(this);
                }
                if (preferences.getBoolean("is_remand_mobile_network_tips", true)) {
                    // Any prompt already open is closed first, so only one exists at a time.
                    dismissMobileDialog();
                    mobileDialogHolder = new ConfirmDialog(this);
                    mobileDialogHolder.setTitle(R.string.dy);
                    mobileDialogHolder.setMessage(R.string.t6);
                    mobileDialogHolder.setPositiveBtn(R.string.dl, new PlayConfirmListener(this, videoSrc));
                    mobileDialogHolder.setNegativeBtn(R.string.ct, new PlayCancelListener(this));
                    // One option, unchecked at first; MobileNoticeCheckListener receives its check
                    // changes.
                    mobileDialogHolder.setMultiChoiceItems(
                            new CharSequence[] {
                                    getString(R.string.dj)
                            },
                            new boolean[] {
                                    false
                            },
                            new MobileNoticeCheckListener(this));
                    mobileDialogHolder.apply();
                    mobileDialogHolder.show();
                    return;
                }
            }
            pendingPlayUrl = videoSrc;
            handler.removeCallbacks(playRunnable);
            handler.postDelayed(playRunnable, 20);
            StatReporter.getInstance();
            StatReporter.track("230101-2", new String[0]);
        }
    }

    /**
     * Both dismiss methods act only on a dialog that is showing; a dismiss failure is printed and
     * the field is still cleared.
     */
    public final void dismissDialog() {
        if (mobileDialog != null && mobileDialog.isShowing()) {
            try {
                mobileDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mobileDialog = null;
        }
    }

    public final void dismissMobileDialog() {
        if (mobileDialogHolder != null && mobileDialogHolder.isShowing()) {
            try {
                mobileDialogHolder.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mobileDialogHolder = null;
        }
    }

    /**
     * Without a network, the handler gets MSG_NO_NETWORK instead. Otherwise a black overlay at
     * alpha 180 of 255 (about 70% opaque) covers the page, the share item is disabled, and a
     * rotation animation with LoadingAnimationListener starts on the image.
     */
    public final void showLoading() {
        if (!isNetworkAvailable()) {
            handler.sendMessage(handler.obtainMessage(DetailHandler.MSG_NO_NETWORK));
        } else {
            loadingBackground.setBackgroundColor(Color.BLACK);
            // getBackground returns the color drawable set on the line above, so the alpha applies
            // to that black.
            loadingBackground.getBackground().setAlpha(180);
            loadingBackground.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.VISIBLE);
            loadingMark.setVisibility(View.VISIBLE);
            forwardButton.setEnabled(false);
            loadingImage.startAnimation(AnimationFactory.createRotateAnimation(
                    800, false, new LoadingAnimationListener(this)));
        }
    }

    /**
     * True only when an active network exists and reports itself available; no active network
     * gives false.
     */
    public final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null
                ? cm.getActiveNetworkInfo().isAvailable()
                : false;
    }
}
