/*
 * Main browser activity: it decides how the app was launched, shows a splash or agreement screen,
 * routes incoming intents to pages or other activities, and drives the frame's lifecycle, keys,
 * file-upload results and exit. State is shared through static fields, mainly the FrameController
 * in frame, activityInstance and BrowserConfig flags such as frameReady and isNewIntent. onCreate
 * must run resolveLaunchType before anything reads launchType, because handleIntent, the splash
 * choice and initFrame all depend on it. Intents with launchType 2 are routed in onCreate; all
 * others wait for initFrame, which runs once the frame's layout exists and sets frameReady.
 * onNewIntent resolves the launch type again and routes each later intent the same way, and the
 * back key goes through a long chain of dismissals before it reaches exit.
 */
package com.baidu.browser.inter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.ad.AdLoadListener;
import com.baidu.browser.channel.report.ChannelReporter;
import com.baidu.browser.cleantool.CleanToolConfig;
import com.baidu.browser.cleantool.CleanToolFloatWindowService2;
import com.baidu.browser.clipboard.ClipboardBar;
import com.baidu.browser.cleantool.CleanToolMonitor;
import com.baidu.browser.common.AppInitializer;
import com.baidu.browser.common.RestartTask;
import com.baidu.browser.common.settings.SpdyModeManager;
import com.baidu.browser.content.football.FootballMainActivity;
import com.baidu.browser.content.football.FootballMatchDataActivity;
import com.baidu.browser.content.football.FootballNewsDetailActivity;
import com.baidu.browser.content.football.MatchDetailActivity;
import com.baidu.browser.content.lottery.BdLotteryListActivity;
import com.baidu.browser.content.meme.MemeActivity;
import com.baidu.browser.content.news.BdNewsActivity;
import com.baidu.browser.content.news.BdNewsDetailActivity;
import com.baidu.browser.content.news.DetailSource;
import com.baidu.browser.content.picture.BdImageLoader;
import com.baidu.browser.content.video.content.BdVideoDetailActivity;
import com.baidu.browser.content.video.content.BdVideoListActivity;
import com.baidu.browser.content.video.detailnative.BdVideoDetailNativeActivity;
import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.cyber.CyberPlayerInstaller;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoController;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.core.ui.BdPopMenuLayout;
import com.baidu.browser.debug.DebugMonitor;
import com.baidu.browser.downloads.DownloadConfig;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.explorer.AppCacheClient;
import com.baidu.browser.explorer.AppCacheManager;
import com.baidu.browser.explorer.AppCacheServer;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.explorer.ExplorerLifecycleHelper;
import com.baidu.browser.explorer.FileChooser;
import com.baidu.browser.explorer.TextSelectionController;
import com.baidu.browser.explorer.popup.PopupPanel;
import com.baidu.browser.util.ActivityTracker;
import com.baidu.browser.framework.BdFloatView;
import com.baidu.browser.framework.BdFrameReceiver;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.framework.ClearMenuFocus;
import com.baidu.browser.framework.FloatViewManager;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.LaunchFlags;
import com.baidu.browser.framework.ScreenScale;
import com.baidu.browser.framework.SettingsChangeHandler;
import com.baidu.browser.framework.SplashTimer;
import com.baidu.browser.framework.rate.RateManager;
import com.baidu.browser.framework.StartupLoader;
import com.baidu.browser.framework.StartupTask;
import com.baidu.browser.framework.StatReportTask;
import com.baidu.browser.framework.TabMode;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.framework.UrlRequestSender;
import com.baidu.browser.framework.floatview.FloatViewController;
import com.baidu.browser.framework.launch.LaunchCounter;
import com.baidu.browser.framework.launch.LaunchStats;
import com.baidu.browser.framework.ui.BdMainView;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.framework.ui.DrawStateManager;
import com.baidu.browser.framework.ui.ProtocolView;
import com.baidu.browser.homepage.HomeManager;
import com.baidu.browser.homepage.HomePreferences;
import com.baidu.browser.homepage.HomeView;
import com.baidu.browser.homepage.card.CardRefresher;
import com.baidu.browser.homepage.content.CardIndexManager;
import com.baidu.browser.homepage.content.ContentAdManager;
import com.baidu.browser.homepage.content.ContentManager;
import com.baidu.browser.homepage.content.ContentOverlay;
import com.baidu.browser.homepage.content.dataoperate.CardDataCache;
import com.baidu.browser.homepage.content.dataoperate.ContentDataUtils;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.VideoCardData;
import com.baidu.browser.homepage.loader.HotWordLoader;
import com.baidu.browser.homepage.loader.IconLoader;
import com.baidu.browser.homepage.navi.NaviManager;
import com.baidu.browser.inter.service.ServiceStarter;
import com.baidu.browser.inteo.R;
import com.baidu.browser.js_speed.JsSpeedManager;
import com.baidu.browser.mime.MimeHandler;
import com.baidu.browser.plugin.PluginCenter;
import com.baidu.browser.plugin.zeus.PluginLoader;
import com.baidu.browser.plugin.zeus.PluginPrefs;
import com.baidu.browser.popup.PopupLoader;
import com.baidu.browser.qrcode.BdCaptureActivity;
import com.baidu.browser.sailor.feature.cache.CacheCleanCallback;
import com.baidu.browser.sailor.feature.cache.CacheCleanTask;
import com.baidu.browser.sailor.feature.cache.CacheCleaner;
import com.baidu.browser.sailor.feature.cache.CleanService;
import com.baidu.browser.sailor.feature.event.SailorEventCenter;
import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;
import com.baidu.browser.searchbox.BdSearchActivity;
import com.baidu.browser.searchbox.BdSearchBoxProgressbar;
import com.baidu.browser.searchbox.SearchBox;
import com.baidu.browser.searchbox.SearchBoxData;
import com.baidu.browser.searchbox.SearchBoxInitTask;
import com.baidu.browser.searchbox.SearchBoxType;
import com.baidu.browser.searchbox.SearchDialog;
import com.baidu.browser.searchbox.search.SearchManager;
import com.baidu.browser.searchbox.search.SearchSource;
import com.baidu.browser.searchbox.search.SearchTrigger;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.settings.BrowserSettings;
import com.baidu.browser.settings.ConfigRequest;
import com.baidu.browser.settings.ConfigResponseHandler;
import com.baidu.browser.settings.DefaultBrowserHelper;
import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareFacebookManager;
import com.baidu.browser.skin.SkinManager;
import com.baidu.browser.skin.SkinUrls;
import com.baidu.browser.smf.prompt.SmfInstallListener;
import com.baidu.browser.smf.prompt.SmfState;
import com.baidu.browser.splash.BdSplashView;
import com.baidu.browser.splash.ProtocolAcceptListener;
import com.baidu.browser.splash.SplashConfigTask;
import com.baidu.browser.splash.SplashController;
import com.baidu.browser.splash.SplashItem;
import com.baidu.browser.splash.SplashItemMap;
import com.baidu.browser.splash.SplashTypes;
import com.baidu.browser.splash.SplashItemLoader;
import com.baidu.browser.splash.db.SplashDbHelper;
import com.baidu.browser.splash.cache.SplashImageCache;
import com.baidu.browser.stat.StatConfig;
import com.baidu.browser.stat.StatGate;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.stat.BdUploadService;
import com.baidu.browser.stat.StatManager;
import com.baidu.browser.stat.StatSwitch;
import com.baidu.browser.util.BitmapUtils;
import com.baidu.browser.util.DeviceUtils;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.MemoryUtils;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ReflectUtils;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.TimeUtils;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.version.VersionConfig;
import com.baidu.browser.version.UpdateChecker;
import com.baidu.browser.version.VersionDownloadListener;
import com.baidu.browser.version.VersionManager;
import com.baidu.browser.voice.ShareManager;
import com.baidu.browser.webkit.BdT5CallBack;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.browser.webkit.ZeusInstaller;
import com.baidu.global.util.ScreenUtils;
import com.baidu.global.util.task.TaskExecutor;
import com.baidu.htmlNotification.BdNotificationInfor;
import com.baidu.htmlNotification.WebContentActivity;
import com.baidu.webkit.sdk.BCookieManager;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebKitFactory;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hosts the whole browser frame in one activity. It registers itself as the splash controller's
 * itemMap, which is how onSplashFinished gets called, and it takes version downloads through
 * onVersionDownload.
 */
public class BrowserActivity extends BdActivity implements SplashItemMap, VersionDownloadListener {

    /**
     * Set in onCreate and read by the static helpers (startDownload, initFrame,
     * handleQrCodeAction). Those helpers dereference it without a null check, so they rely on
     * onCreate having already run.
     */
    public static BrowserActivity activityInstance = null;
    /** The home page's navigation ad (MiddlePageHeader.showAdView). */
    public AdLoadListener adViewManager;
    /**
     * Fills the parent and centres its child. This is the only difference from
     * MATCH_PARENT_PARAMS, which carries no gravity.
     */
    public static final FrameLayout.LayoutParams CENTER_LAYOUT_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
            Gravity.CENTER);

    public static final FrameLayout.LayoutParams MATCH_PARENT_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Static, so every static helper and each new activity instance shares one controller. Some
     * paths check it for null and others, such as the intent branches that open URLs, assume it is
     * set.
     */
    static FrameController frame = null;
    /**
     * Stays null until onResume creates it for a launch type other than 1 or 2. onStart starts a
     * stat session only when it exists, and onResume builds it only while it is still null.
     */
    StartupLoader startupLoader;
    boolean frameInitialized;
    /**
     * Set through markPendingInstall. The next onResume clears it and then calls installUpdate, so
     * the installer opens while the activity is in the foreground.
     */
    boolean pendingInstall = false;
    private FrameLayout customViewContainer;
    private View customView;
    private BWebChromeClient.BCustomViewCallback customViewCallback;
    /**
     * Orientation that exitCustomView restores after a fullscreen custom view is closed.
     */
    private int originalOrientation;
    /**
     * Computed once in onCreate. When it is true, the frame receiver is never registered and
     * onResume skips all startup and resume work.
     */
    private boolean isLowStorage = false;
    /**
     * Together with lastBackPressTime, this drives the press-twice-to-exit prompt in handleExit:
     * true means the next back press only shows the hint.
     */
    private boolean exitHintPending = true;
    private long lastBackPressTime = 0L;
    /**
     * handleIntent fills this from a notification intent's extras. Right afterwards, onNewIntent
     * turns it into a WebContentActivity launch and then clears it.
     */
    private BdNotificationInfor pendingNotification;
    private MediaPlayer mediaPlayer;
    /** 启动类型：0 默认，1 外部直接打开，2 外部启动，3 主动启动，4 广告。 */
    public byte launchType = 0;
    public boolean searchIntentActive = false;
    /**
     * Set whenever a push or float-window intent opens another activity. onResume reports a push
     * launch once and then resets it.
     */
    public boolean isPushLaunch = false;
    private Cursor cursor;
    /**
     * True from onCreate until handleExit runs. onPause ends the stat session only while it is
     * true.
     */
    private boolean mainPageActive;
    public BdRootView rootView;
    /**
     * Holds the callback for request code 10 in onActivityResult. It is nulled after each delivery
     * so that no callback receives two values, and onDestroy sends it null if it is still pending.
     */
    private BValueCallback<Uri> fileUploadCallback;
    /**
     * Null whenever the splash is skipped (external launches and search-bar actions). onKeyDown
     * therefore checks it before passing the back key to the splash view.
     */
    public SplashController splashController;
    /** How the toolbar's overlay shows: 1 keeps it hidden (ToolbarViewAttachTask). */
    public int displayMode;

    /**
     * Replaces the shared static controller, which every instance and static helper then uses.
     */
    public static void setFrame(final FrameController rFrame) {
        BrowserActivity.frame = rFrame;
    }

    /**
     * Set straight away when no splash is shown, or later by onSplashFinished.
     */
    public boolean isReadyToShow;
    public View contentView;
    public TabWindow pageWindow;

    /**
     * Every message this class posts by number (4096, 2048, 259, 263, 770) is delivered to
     * BrowserHandler through this handler, on the thread that built the activity.
     */
    @SuppressLint("HandlerLeak")
    public final Handler uiHandler = new BrowserHandler(this);
    public final Handler mainHandler = new Handler();

    public FileChooser fileChooser;

    private BroadcastReceiver frameReceiver;

    /**
     * Hides whatever overlays the frame is showing before an external URL takes over. The toolbar
     * menu is hidden only when its whole chain of objects exists and is showing. The later steps
     * sit in one try block, so an exception in any of them skips the steps after it but does not
     * abort the intent handling that called this.
     */
    private static void closeFrameWindows() {
        if (frame != null) {
            if (frame.mainLayout != null && frame.mainLayout.getToolbar() != null
                    && frame.mainLayout.getToolbar().menu != null
                    && frame.mainLayout.getToolbar().menu.state != null
                    && frame.mainLayout.getToolbar().menu.state.showing) {
                frame.hideToolbarMenu();
            }

            if (frame.clearMenuFocus != null) {
                frame.clearMenuFocus.hidePopMenu();
            }

            if (frame.popMenuLayout != null) {
                frame.popMenuLayout.dismiss();
            }

            try {
                frame.dismissDialogs();
                frame.closePanels(false);
                frame.hideFloatPanels();
                if (frame.searchBoxManager != null) {
                    frame.searchBoxManager.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();

                Logger.log("Exception when frame window closing actions after..");
            }
        }
    }

    /**
     * 解析Intent初始化启动类型。
     */
    private void resolveLaunchType() {
        // While a restored session is in progress, the launch counts as default (0), whatever the
        // intent says.
        if (AppPreferences.getInstance().isRestoring()) {
            launchType = 0;
        } else {
            // A null intent or null action leaves launchType unchanged. After onNewIntent, that
            // means the previous intent's value is kept.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(Intent.ACTION_MAIN)) {
                        launchType = 3;
                    } else if (action.equals(Intent.ACTION_VIEW)) {

                        Uri uri = intent.getData();
                        // A VIEW intent without data also returns early and leaves the previous
                        // launch type in place.
                        if (uri == null) {
                            return;
                        }
                        String scheme = intent.getScheme();
                        String mimeType = intent.getType();
                        com.facebook.a.a.a_2.a(uri);

                        // Because && binds tighter than ||, the helper check alone is enough for
                        // type 1. Otherwise a VIEW intent needs a scheme that passes isWebScheme
                        // and a type that fails both the download and the video checks. A VIEW
                        // intent matching neither becomes type 2 unless the second helper check
                        // passes, in which case it becomes 0.
                        if (MimeHandler.isWebScheme(scheme) && !MimeHandler.isDownloadMimeType(mimeType)
                                && !MimeHandler.isVideoMimeType(mimeType)
                                || com.facebook.a.a.a_2.b(intent)) {
                            launchType = 1;
                        } else if (!com.facebook.a.a.a_2.c(intent)) {
                            launchType = 2;
                        } else {
                            launchType = 0;
                        }
                    } else if (action.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_NEWS")) {
                        launchType = 2;
                    } else if (action.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")) {
                        launchType = 2;
                    } else if (action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_LIVE")) {
                        launchType = 2;
                    } else if (action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_TOPIC")
                            || action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_NEWS")) {
                        launchType = 2;
                    } else if (action.equals("com.baidu.browser.inter.INVOKE")) {
                        launchType = 1;
                    } else if (action.equals("action.floatwindow.browse")) {
                        launchType = 1;
                    } else if (action.equals("action.clipboard.open.url")) {
                        launchType = 1;
                    } else if (action.equals("action.floatwindow.news")) {
                        launchType = 2;
                    } else if (action.equals("action.floatwindow.football")) {
                        launchType = 2;
                    } else if (action.equals("action.floatwindow.newsdetail")) {
                        launchType = 2;
                    } else if (action.equals("action.notify.searchbar")) {
                        launchType = 2;
                    } else if (action.equals("action.download.app")) {
                        launchType = 2;
                    } else if (action.equals("action.floatwindow.qrcode")
                            || action.equals("widget.searchbar.qrcode")
                            || action.equals("action.shortcut.qrcode")) {
                        launchType = 2;
                    } else if (action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_URL")
                            || action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_FACEBOOK")) {
                        launchType = 1;
                    } else if (action.equals("com.baidu.browser.inter.action.AD")) {
                        // 启动默认页面的同时，发起广告连接
                        launchType = 4;
                        // Remembered only here. onResume opens it with a referer once startup work
                        // is done, then clears it so it is opened once.
                        pendingAdUrl = intent.getDataString();
                    } else if (action.equals("com.baidu.browser.inter.action.shortcut.news")) {
                        launchType = 2;
                    } else {
                        launchType = 0;
                    }
                }
            }
        }
    }

    /**
     * 是否是外部启动。
     */
    public final boolean isExternalLaunch() {
        // Maps the codes to a yes/no answer. For example, 1, 2 and 4 count as external, and 0 and
        // 3 do not.
        if (launchType == 0 || isMainLaunch()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否是主动启动。
     */
    final boolean isMainLaunch() {
        // True only for type 3, which resolveLaunchType assigns to ACTION_MAIN launches.
        if (launchType == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理外部调用。
     */
    private void handleIntent(Intent intent) {
        try {
            boolean showKeyword = false;
            String skey = "";
            String logAction = intent != null ? intent.getAction() : null;
            new StringBuilder("handlerStartPvStatis...").append(logAction);
            if (intent != null && !TextUtils.isEmpty(logAction)) {
                // Prefix matches are tested before exact ones. So "widget.searchbar.qrcode"
                // records 5 and "action.floatwindow.qrcode" records 1, while only
                // "action.shortcut.qrcode" reaches the exact branch and records 4.
                if (logAction.startsWith("widget.searchbar.")) {
                    // 点击搜索框图标启动
                    UrlRequestSender.setStartType(5);
                } else if (logAction.startsWith("action.floatwindow")) {
                    // 点击导航球启动
                    UrlRequestSender.setStartType(1);
                } else if (logAction.equals("com.baidu.browser.inter.INVOKE")) {
                    // 其他应用调用了浏览器
                    UrlRequestSender.setStartType(2);
                } else if (logAction.equals(Intent.ACTION_VIEW)) {
                    if (intent.getData() != null) {
                        // 文件点击启动浏览器
                        UrlRequestSender.setStartType(3);
                    }
                } else if (logAction.equals("action.shortcut.qrcode")) {
                    // 点击二维码快捷图标启动
                    UrlRequestSender.setStartType(4);
                } else if (logAction.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_NEWS")) {
                    // 点击push新闻页面条目启动
                    UrlRequestSender.setStartType(6);
                } else if (logAction.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")) {
                    // 点击push视频页面条目启动
                    UrlRequestSender.setStartType(12);
                } else if (logAction.equals("action.notify.searchbar")) {
                    UrlRequestSender.setStartType(10);
                } else if (logAction.equals("action.clipboard.open.url")) {
                    // 复制链接启动
                    UrlRequestSender.setStartType(17);
                } else if (logAction.equals("ViewDownload")) {
                    // 下载启动
                    UrlRequestSender.setStartType(16);
                } else if (logAction.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_NEWS")) {
                    UrlRequestSender.setStartType(21);
                } else {
                    // 没有对应类型
                    UrlRequestSender.setStartType(0);
                }
            } else {
                // 没有对应类型
                UrlRequestSender.setStartType(0);
            }

            StatReporter.getInstance();
            if (StatConfig.enabled) {
                BrowserConfig.startStatHandled = false;
                // Only while startSource still holds the -2 marker does this also record the start
                // and upload a page view. Once it has been replaced, later intents only refresh
                // the source value.
                if (BrowserConfig.startSource == -2) {
                    BrowserConfig.startSource = StatGate.getStartSource(intent);
                    StatGate.recordStart(intent);
                    StatReporter.uploadPv();
                } else {
                    BrowserConfig.startSource = StatGate.getStartSource(intent);
                }
            }

            if (intent != null) {
                // When a restored session is not an external launch, this only clears the restore
                // flag and routes nothing. Otherwise routing happens unless the activity was
                // relaunched from recent history, and external launches are routed even then.
                if (AppPreferences.getInstance().isRestoring() && !isExternalLaunch()) {
                    AppPreferences.getInstance().setRestoring(false);
                } else if (0 == (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                        || isExternalLaunch()) {
                    String action = intent.getAction();
                    if (action != null) {
                        // The labeled block lets the VIEW branch stop early with break while
                        // execution still reaches the pushAction bookkeeping after the block.
                        handleAction: {
                            if (action.equals(Intent.ACTION_VIEW)) {
                                Uri uri = intent.getData();

                                if (uri != null) {
                                    String scheme = intent.getScheme();
                                    String mimeType = intent.getType();
                                    // For schemes the helper accepts, its result either ends the
                                    // VIEW handling or supplies a replacement Uri that the rest of
                                    // the branch uses.
                                    if (com.facebook.a.a.a_2.a(scheme)) {
                                        com.facebook.a.a.c result = com.facebook.a.a.a_2.a(this, uri);
                                        if (!result.a) {
                                            break handleAction;
                                        } else if (result.b != null) {
                                            uri = result.b;
                                        }
                                    }

                                    // 当外部启动下载文件时，需要跳转到下载管理中
                                    if (MimeHandler.isDownloadMimeType(mimeType)
                                            || MimeHandler.isArchiveMimeType(mimeType)) {
                                        // getPath drops the scheme and host, so web-scheme files
                                        // pass the full string instead. For example, a URL for
                                        // /a.zip on some host passes the whole URL, not just
                                        // "/a.zip".
                                        String filePath = uri.getPath();
                                        if (MimeHandler.isWebScheme(scheme)) {
                                            filePath = uri.toString();
                                        }
                                        MimeHandler.openFile(BrowserActivity.this, filePath, mimeType, null, "3");
                                    } else if (MimeHandler.isVideoMimeType(mimeType)) {
                                        MimeHandler.playVideo(BrowserActivity.this, uri, mimeType, "3");
                                    } else {
                                        // Spaces are percent-encoded before the URL is stored as
                                        // externalUrl. Event 20 is dispatched, overlays are
                                        // closed, and the current tab is marked as externally
                                        // invoked before the content window is shown. This branch
                                        // dereferences frame directly.
                                        String url = encodeSpaces(uri.toString());
                                        if (!TextUtils.isEmpty(url)) {
                                            BrowserConfig.externalUrl = url;
                                            EventCenter.getInstance().dispatch(20);

                                            closeFrameWindows();
                                            TabWindow tab = frame.currentTab;
                                            if (tab != null) {
                                                BdExploreView webView = tab.exploreView;
                                                if (webView != null) {
                                                    webView.setIsInvokedByExternal(true);
                                                }
                                            }
                                            frame.showContentWindow();
                                            StatGate.recordOpenUrl("2", url);
                                        }
                                    }
                                }
                            } else if (action.equals("com.baidu.browser.inter.BrowserActivity.TestPageLoad")) {
                                // Only stores a non-empty "url" extra as the test page URL.
                                // Nothing is loaded here.
                                String testURL = intent.getExtras().getString("url");
                                if (testURL != null && testURL.length() > 0) {
                                    BrowserConfig.testPageUrl = testURL;
                                }
                            } else if (action.equals("com.baidu.browser.inter.INVOKE")) {
                                if (intent.getExtras() != null) {
                                    String strOpenUrl = intent.getExtras().getString("open_url");
                                    if (!TextUtils.isEmpty(strOpenUrl)) {
                                        // The URL is stored and overlays are closed only while an
                                        // activity is active. Event 20 is still dispatched either
                                        // way.
                                        if (BdActivity.sActive) {
                                            BrowserConfig.externalUrl = strOpenUrl;
                                            closeFrameWindows();
                                        }
                                        EventCenter.getInstance().dispatch(20);
                                    }

                                    String sCaputureQrcodeURL = intent.getExtras().getString("bdqrcode://");
                                    // A non-empty QR extra starts the capture screen with from "4"
                                    // and takes priority over open_url.
                                    if (sCaputureQrcodeURL != null && sCaputureQrcodeURL.length() > 0) { // 深度调用二维码扫描
                                        Intent i = new Intent();
                                        i.setClass(BrowserActivity.this, BdCaptureActivity.class);
                                        i.putExtra("from", "4");
                                        BrowserActivity.activityInstance.startActivity(i);
                                    } else if (!TextUtils.isEmpty(strOpenUrl)
                                            && (TextUtils.equals(strOpenUrl, "webapp://skin") || TextUtils.equals(strOpenUrl,
                                                    "http://skin.example/mbrowser/skin/homepage"))) {
                                        frame.openUrl(SkinUrls.getSkinPage());
                                    } else {
                                        String openUrl = intent.getExtras().getString("open_url");
                                        if (!TextUtils.isEmpty(openUrl) && !openUrl.startsWith("flyflow://")) { // 深度调用携带双引擎url
                                            frame.openUrl(openUrl);
                                        }
                                    }
                                }
                            } else if (action.equals("baidu.intent.action.NOTIFICATION")) {
                                final Bundle extras = intent.getExtras();
                                if (extras != null) {
                                    // Copies the four notification extras so that onNewIntent can
                                    // rebuild them into a WebContentActivity launch.
                                    pendingNotification = new BdNotificationInfor();
                                    pendingNotification.setReplaceId(extras.getInt("com.android.notification.ReplaceId"));
                                    pendingNotification.setPkgName(extras
                                            .getString("com.android.notification.PackageName"));
                                    pendingNotification.setAppId(extras.getString("com.android.notification.AppId"));
                                    pendingNotification.setUrl(extras.getString("com.android.notification.Url"));
                                }
                            } else if (action.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_NEWS")) {
                                // routePushIntent changes the intent's target class and clears its
                                // action. The same intent object is then started, and the launch
                                // is flagged for onResume's push report.
                                routePushIntent(intent, 0);
                                startActivity(intent);
                                isPushLaunch = true;
                            } else if (action.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_VIDEO")) {
                                routePushIntent(intent, 4);
                                startActivity(intent);
                                isPushLaunch = true;
                                // The video stat is sent only when native detail pages are enabled
                                // and the intent carries a serializable videoData model.
                                if (BdVideoListActivity.isNativeDetailEnabled()) {
                                    VideoCardData.BdContentVideoModel videoData = (VideoCardData.BdContentVideoModel) intent
                                            .getSerializableExtra("videoData");
                                    if (videoData != null) {
                                        StatReporter.getInstance();
                                        StatReporter.track("230103-3", videoData
                                                .getServerId(), "2");
                                    }
                                }
                            } else if (action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_LIVE")
                                    || action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_TOPIC")
                                    || action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_NEWS")) {
                                routePushIntent(intent, 18);
                                startActivity(intent);
                                isPushLaunch = true;
                            } else if (action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_URL")
                                    || action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_FACEBOOK")) {
                                // GCM push
                                String gcmUrl = intent.getStringExtra("url");
                                // Handled like an external VIEW URL, but it is recorded with
                                // open-url source "3". The tracked event id depends on which of
                                // the two push actions arrived.
                                if (gcmUrl != null && gcmUrl.length() > 0) {
                                    BrowserConfig.externalUrl = gcmUrl;
                                    EventCenter.getInstance().dispatch(20);

                                    closeFrameWindows();
                                    TabWindow tab = frame.currentTab;
                                    if (tab != null) {
                                        BdExploreView webView = tab.exploreView;
                                        if (webView != null) {
                                            webView.setIsInvokedByExternal(true);
                                        }
                                    }
                                    frame.showContentWindow();
                                    StatGate.recordOpenUrl("3", gcmUrl);
                                    String eventId = action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_OPEN_URL")
                                            ? "320017-3" : "320020-3";
                                    StatReporter.getInstance();
                                    StatReporter.track(eventId, intent.getStringExtra("extra_gcm"));
                                }
                            } else if (action.equals("com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_UPDATE")) {
                                // Opens the store details page for this app's own package name.
                                String packageName = this.getPackageName();
                                BrowserUtils.openMarketDetails(this, packageName);
                                StatReporter.getInstance();
                                StatReporter.track("320023-3", intent.getStringExtra("extra_gcm"));
                            } else if (action.equals("com.baidu.browser.inter.ACTION_FROM_PUSH_LOTTERY")) {
                                routePushIntent(intent, 12);
                                startActivity(intent);
                                isPushLaunch = true;
                            } else if (action.equals("action.clipboard.open.url")) {
                                String strUrl = intent.getStringExtra("url");
                                openUrlInFrame(strUrl);
                            } else if (intent != null
                                    && (0 == (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                                            || isExternalLaunch())) {
                                String innerAction = intent.getAction();
                                if (innerAction != null) {
                                    AppPreferences.getInstance().getCountryCode(false);

                                    // Handles the three QR actions first. handleQrCodeAction
                                    // returns true for them even when it does not start the
                                    // scanner, so they never fall into the search or browse
                                    // branches.
                                    if (!handleQrCodeAction(innerAction)) {
                                        if (innerAction.equals("action.floatwindow.searchbar")
                                                || innerAction.equals("widget.searchbar.searchbar")) {

                                            // Only the float-window search action carries a
                                            // keyword and the show_keyword flag; the widget action
                                            // only sets the search source. The 0 ms post runs the
                                            // search after the current message finishes.
                                            if (innerAction.equals("action.floatwindow.searchbar")) {
                                                SearchManager.setSource(SearchSource.FLOAT_WINDOW);
                                                skey = intent.getStringExtra("keyword");
                                                showKeyword = intent.getBooleanExtra("show_keyword", false);
                                            } else {
                                                SearchManager.setSource(SearchSource.WIDGET);
                                            }
                                            uiHandler.postDelayed(new ShowSearchRunnable(this, showKeyword, skey), 0L);
                                        } else if (innerAction.equals("action.floatwindow.browse")
                                                || innerAction.equals("widget.searchbar.browse")) {
                                            String href = intent.getStringExtra("url");
                                            openUrlInFrame(href);
                                            if (innerAction.equals("action.floatwindow.browse")) {
                                                StatGate.recordOpenUrl("4", href);
                                            }
                                        } else if (innerAction.equals("widget.searchbar.voice")) {
                                            try {
                                                // This chain of fields throws if any part of the
                                                // layout is missing. The local catch keeps that from
                                                // reaching the outer handler.
                                                SearchBox searchBox = FrameController.instance.mainLayout.contentLayer.searchBox;
                                                getApplicationContext();
                                                searchBox.startVoiceSearch("3");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (innerAction.equals("action.floatwindow.home")) {
                                            uiHandler.postDelayed(new GoHomeRunnable(this), 0L);
                                        } else if (innerAction.equals("action.floatwindow.news")) {
                                            startActivity(new Intent(BrowserActivity.activityInstance, BdNewsActivity.class));
                                        } else if (innerAction.equals("action.floatwindow.football")) {
                                            FootballMainActivity
                                                    .start(BrowserActivity.activityInstance, 0, -1);
                                        } else if (innerAction.equals("action.floatwindow.meme")) {
                                            MemeActivity.start(BrowserActivity.activityInstance, 0);
                                        } else if (innerAction.equals("action.floatwindow.newsdetail")) {
                                            Intent i = new Intent(BrowserActivity.activityInstance, BdNewsDetailActivity.class);
                                            i.putExtras(intent.getExtras());
                                            startActivity(i);
                                            isPushLaunch = true;
                                        } else if (innerAction.equals("action.floatwindow.history")) {
                                            // The history action is forwarded to the frame as menu
                                            // action 2.
                                            frame.performMenuAction(2);
                                        } else if (innerAction.equals("action.download.app")) {
                                            String url = intent.getStringExtra("url");
                                            String apkIds = intent.getStringExtra("id");

                                            // The download is tracked with the id extra before the
                                            // URL is checked, so an empty URL is still counted but
                                            // not downloaded.
                                            StatReporter.getInstance();
                                            StatReporter.track("320030-3", apkIds);

                                            if (!TextUtils.isEmpty(url)) {
                                                // init must precede getInstance().downloadApp. When
                                                // there is no network, the app is still queued, but
                                                // a toast and a second stat are added.
                                                DownloadManager.init(BrowserActivity.activityInstance);
                                                DownloadManager.getInstance().downloadApp(url);
                                                if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
                                                    ToastUtil.show(R.string.xw);
                                                    StatReporter.getInstance();
                                                    StatReporter.track("320031-3", "16");
                                                }
                                            }
                                        } else if (innerAction.equals("action.notify.searchbar")) {
                                            searchIntentActive = true;
                                            Intent searchIntent = new Intent(BrowserActivity.activityInstance, BdSearchActivity.class);
                                            String keyWord = intent.getStringExtra("keyword");
                                            boolean notifyShowKeyword = intent.getBooleanExtra("show_keyword", false);
                                            SearchManager.setSource(SearchSource.NOTIFICATION);
                                            // If show_keyword is set and the frame's layout
                                            // exists, the search opens inline with a KEYWORD
                                            // trigger. Otherwise a separate search activity starts
                                            // with no transition animation, and the stat records
                                            // "1" when a keyword was passed and "0" when it was
                                            // not.
                                            if (notifyShowKeyword && FrameController.instance != null
                                                    && FrameController.instance.mainLayout != null) {
                                                SearchManager.setTrigger(SearchTrigger.KEYWORD);

                                                FrameController.instance.mainLayout.contentLayer.openSearch(keyWord, null);

                                            } else {
                                                String para = TextUtils.isEmpty(keyWord) ? "0" : "1";
                                                StatReporter.getInstance();
                                                StatReporter.track("030115-3", para);
                                                searchIntent.putExtra("keyword", keyWord);
                                                searchIntent.putExtra("show_keyword", notifyShowKeyword);
                                                startActivity(searchIntent);
                                                overridePendingTransition(0, 0);
                                            }
                                            searchIntentActive = true;
                                        } else if (innerAction.equals("com.baidu.browser.inter.action.shortcut.news")) {
                                            startActivity(new Intent(BrowserActivity.activityInstance, BdNewsActivity.class));
                                            StatReporter.getInstance();
                                            StatReporter.track("010021-2", new String[0]);
                                        }
                                    }
                                }
                            }
                        }
                        // Recorded for every non-null action that reached routing, including VIEW
                        // intents that left the block early.
                        LaunchStats.getInstance().pushAction = action;
                        RateManager.getInstance().pushAction = action;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // GCM push
    private void routePushIntent(Intent intent, int productId) {
        String action = intent.getAction();
        String gcm = intent.getStringExtra("extra_gcm");
        String eventId = "";
        // The action is read first and then cleared, so the explicitly targeted intent carries no
        // push action to its new activity.
        intent.setAction(null);

        boolean isJumpToList = intent.getBooleanExtra("extra_jump_to_list", false);
        String category = intent.getStringExtra("extra_category");
        // The card position comes from the category extra. It is passed only when the push asks to
        // jump to a list instead of a detail page.
        int cardPosition = CardIndexManager.getInstance().getCardIndex(category, productId);
        if (productId == 0) {
            if (isJumpToList) {
                intent.setClass(this, BdNewsActivity.class);
                intent.putExtra("card_index", cardPosition);
            } else {
                intent.setClass(this, BdNewsDetailActivity.class);
                intent.putExtra("source", 2);
                intent.putExtra("news_detail_from_where", DetailSource.PUSH);
            }
            eventId = "320010-3";
        } else if (productId == 4) {
            if (isJumpToList) {
                intent.setClass(this, BdVideoListActivity.class);
                intent.putExtra("card_index", cardPosition);
            } else {
                if (BdVideoListActivity.isNativeDetailEnabled()) {
                    intent.setClass(this, BdVideoDetailNativeActivity.class);
                } else {
                    intent.setClass(this, BdVideoDetailActivity.class);
                }
                // setFlags replaces any flags the intent already carried with CLEAR_TOP alone,
                // whereas the football and lottery branches add NEW_TASK to the existing flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            eventId = "320014-3";
        } else if (productId == 18) {
            if (TextUtils.equals(action, "com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_LIVE")) {
                intent.setClass(this, MatchDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                eventId = "320038-3";
            } else if (TextUtils.equals(action, "com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_TOPIC")) {
                intent.setClass(this, FootballMatchDataActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                eventId = "320041-3";
            } else if (TextUtils.equals(action, "com.baidu.browser.inter.ACTION_PUSH_NOTIFICATION_FOOTBALL_NEWS")) {
                intent.setClass(this, FootballNewsDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                eventId = "320045-3";
            }
        } else if (productId == 12) {
            intent.setClass(this, BdLotteryListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            eventId = "320035-3";
        }
        StatReporter.getInstance();
        StatReporter.track(eventId, gcm);
    }

    /**
     * Queues the download with its boolean argument set to true and then tells the frame, which
     * makes this the visible path. onVersionDownload uses a direct addTask with false for silent
     * downloads. Both frame and activityInstance must already be set.
     */
    public static void startDownload(int type, String url, String fileName) {
        DownloadManager.getInstance().addTask(type, url, fileName, true);
        frame.notifyDownloadStarted(activityInstance, null);
    }

    public static void bindFrameState(TabWindow tabWindow) {
        tabWindow.attach(frame.homeState);
    }

    public static void showToast(String s) {
        ToastUtil.show(s, Toast.LENGTH_LONG);
    }

    public static void showToastFor(String s, int duration) {
        ToastUtil.show(s, duration);
    }

    /**
     * 检查文件上传的大小是否允许上传。
     * 如果文件超过10M，不允许上传，取消文件上传。
     *
     * @return 文件超过10M返回true，否则返回false。
     */
    private boolean isFileTooLarge(Uri uri) {
        // 首先尝试获取上传文件的路径。
        String filePath = null;
        if (uri != null) {
            if (uri.toString().startsWith("content")) {
                String[] proj = { MediaStore.Images.Media.DATA };
                try {
                    Cursor cursor = getContentResolver()
                            .query(uri, proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(column_index);
                    }
                } catch (Throwable e) {
                    Logger.log("printStackTrace:", e);
                }
            } else {
                filePath = uri.toString().substring(7);
            }

            // 然后判断文件大小。
            if (filePath != null && new File(filePath).length() > 10485760L) {
                // 当文件大于10M时，取消本次上传。
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                }
                fileUploadCallback = null;
                return true;
            }
        }
        return false;
    }

    private String pendingAdUrl;
    /**
     * When set, onDestroy saves the session, may start the upload service, and then kills this
     * process before any other cleanup.
     */
    public boolean shouldKillProcess = false;

    /**
     * Always returns true. The install itself waits for the next onResume.
     */
    static boolean markPendingInstall(BrowserActivity activity) {
        activity.pendingInstall = true;
        return true;
    }

    /**
     * Makes onSplashFinished run initAfterSplash immediately instead of only marking the activity
     * ready.
     */
    static boolean markResumeDeferred(BrowserActivity activity) {
        activity.isResumeDeferred = true;
        return true;
    }

    /**
     * Opens the package installer for the APK at BrowserConfig.updateApkPath in a new task. Before
     * starting it, the activity's private preferences record updateBySelf, but only the first
     * time, so that key is written once.
     */
    final void installUpdate() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(BrowserConfig.updateApkPath)),
                "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SharedPreferences settings = getPreferences(MODE_PRIVATE);
        if (settings != null && !settings.getBoolean("updateBySelf", false)) {
            SharedPreferences.Editor edit = settings.edit();
            edit.putBoolean("updateBySelf", true);
            BasePreferences.commitEditor(edit, true);
        }
        startActivity(intent);
    }

    public boolean isResumeDeferred;
    /**
     * cleanupTaskA is told about every onRestart. Both tasks are released in onDestroy when
     * present.
     */
    public RestartTask cleanupTaskA;
    public RestartTask cleanupTaskB;

    /**
     * Acts only when the suggestion panel actually hid something. It then clears the search edit
     * focus, if those views exist, and hides the search panel, returning true so the back key
     * counts as consumed.
     */
    public static boolean clearSearchFocus() {
        if (FrameController.getSuggestionPanel().hide()) {
            if (frame.mainLayout != null && frame.mainLayout.getSearchBar() != null
                    && frame.mainLayout.getSearchBar().box != null) {
                frame.mainLayout.getSearchBar().box.editText.clearFocus();
            }
            frame.searchBoxManager.hide();
            return true;
        }
        return false;
    }

    /**
     * Returns true on the first call and false on every later one, as long as firstCallDone is not
     * reset from outside.
     */
    public static boolean isFirstCall() {
        if (BrowserConfig.firstCallDone) {
            return false;
        } else {
            if (!BrowserConfig.firstCallDone) {
                BrowserConfig.firstCallDone = true;
            }
            return BrowserConfig.firstCallDone;
        }
    }

    public static FrameController getFrame() {
        return frame;
    }

    public Runnable pendingRunnable;

    /**
     * 启动url。
     */
    private static void openUrlInFrame(String url) {
        if (url != null) {
            if (FrameController.instance.mainLayout.contentLayer.windowPanel.owner.currentTab.exploreView
                    .getCurrentCustomView() != null) {
                FrameController.instance.loadUrl(url, true);
            } else {
                frame.currentTab.loadUrl(url, false);
            }
        }
    }

    /**
     * Only literal spaces are encoded; "a b" becomes "a%20b" and other characters are left as they
     * are. A null input is returned unchanged.
     */
    private static String encodeSpaces(String uri) {
        if (uri == null) {
            return uri;
        }
        String encoded = uri.replaceAll(" ", "%20");
        return encoded;
    }

    public static void emptyHook() {
    }

    /**
     * Runs only on API level 10 (GINGERBREAD_MR1) or lower. It refreshes channel data and resets
     * the search box, and any exception is printed and ignored.
     */
    public static void applyLegacyFix() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                ChannelUtils.update(false);
                FrameController.instance.mainLayout.contentLayer.searchBox
                        .resetState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 完成首帧之后的初始化工作。
     */
    static void initFrame() {
        boolean lowMemory = true;
        if (BrowserActivity.frame != null) {
            FrameController controller = BrowserActivity.frame;
            if (controller.mainLayout != null) {
                // Records "1" or "0" depending on whether that package is installed.
                if (BrowserUtils.isPackageInstalled("com.facebook.katana")) {
                    StatReporter.getInstance();
                    StatReporter.track("010024-2", "1");
                } else {
                    StatReporter.getInstance();
                    StatReporter.track("010024-2", "0");
                }
                SearchBoxData searchData = SearchBoxData.getInstance();
                TaskExecutor.execute(new SearchBoxInitTask(searchData));
                controller.initViews();
                TabWindow tab = controller.currentTab;
                // init must run first, because the following setters copy the tab's saved
                // foreground, visit time, mode and user agent into its explore view.
                tab.init();
                tab.exploreView.setForeground(tab.foreground);
                tab.exploreView.setLastVisitTime(tab.lastVisitTime);
                tab.exploreView.setCurMode(ExplorerSettings.getInstance().mode);
                tab.exploreView.setUserAgent(ExplorerSettings.getInstance().customUserAgent);
                controller.clearMenuFocus = (ClearMenuFocus) controller.mainLayout.findViewById(R.id.clearMenu);
                controller.popMenuLayout = (BdPopMenuLayout) controller.mainLayout.findViewById(R.id.popmenuLayout);
                // Both menu views are looked up by id first, because the clear-menu view needs the
                // pop-menu layout it will later hide.
                controller.clearMenuFocus.setPopMenuLayout(controller.popMenuLayout);
                if (controller.mainLayout != null && controller.mainLayout.contentLayer != null
                        && controller.mainLayout.contentLayer.searchBox != null
                        && controller.mainLayout.contentLayer.searchBox.titleBar != null) {
                    controller.mainLayout.contentLayer.searchBox.titleBar.quickButton.setFrame(controller);
                }
                controller.progressBar = (BdSearchBoxProgressbar) controller.mainLayout.findViewById(R.id.full_progressbar);
                BrowserSettings settings = controller.settings;
                SharedPreferences preferences = BrowserSettings.getPreferences();
                new StringBuilder("frameself=").append(BrowserActivity.frame);
                new StringBuilder("focuswindow=").append(BrowserActivity.frame.currentTab);
                if (BrowserActivity.frame.currentTab != null) {
                    BrowserActivity.frame.currentTab.applyMode(ExplorerSettings.getInstance().mode);
                }
                settings.load(preferences);
                if (BrowserActivity.frame.currentTab != null) {
                    BrowserActivity.frame.currentTab.applyUserAgent(ExplorerSettings.getInstance().customUserAgent);
                }
                // Reads full_screen with a default of true and writes it straight back, so the key
                // always exists afterwards. handleExit reads the same key with a default of false,
                // so it sees this stored value.
                BrowserConfig.fullScreen = preferences.getBoolean("full_screen", true);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("full_screen", BrowserConfig.fullScreen);
                BasePreferences.commitEditor(editor, true);
                AppPreferences.getInstance().fullScreenWithNotifyBar = preferences.getBoolean("full_screen_with_notifybar", true);
                // The titlebar auto-hide default depends on height. For example, a 480-pixel
                // display defaults to true and a 1280-pixel one to false; a stored value wins
                // either way.
                boolean smallScreen = AppPreferences.getInstance().displayHeight < 800;
                AppPreferences.getInstance().autoHideTitlebar = preferences.getBoolean("auto_hide_titlebar", smallScreen);
                AppPreferences.getInstance().hasInstalledZeus = preferences.getBoolean("has_installed_zeus", false);
                // A missing key gives -1, cast to byte, and that value picks the panel that
                // createPanel builds.
                settings.searchType = (byte) preferences.getInt("search_type_key", -1);
                // The search panel is created and attached to the search box, suggestions and
                // toolbar before frameReady is set. onKeyDown calls searchBoxManager.hide() only
                // after seeing frameReady, so this order keeps it from meeting a null panel.
                controller.searchBoxManager = SearchManager.createPanel(controller.activity.getApplicationContext(),
                        controller.settings.searchType);
                controller.searchBoxManager.attachSearchBox(controller.mainLayout.contentLayer.searchBox);
                controller.searchBoxManager.attachSuggestions(controller.mainLayout.contentLayer, 0,
                        com.baidu.browser.searchbox.SuggestType.TYPE_SEARCH_BOX);
                controller.searchBoxManager.attachToolbar(controller.mainLayout.toolbar);
                BrowserConfig.frameReady = true;
                // Type 2 intents were already routed in onCreate, so they are skipped here to
                // avoid routing them twice.
                if (activityInstance.launchType != 2) {
                    activityInstance.handleIntent(activityInstance.getIntent());
                }
                // External launches build the home view at once and give it to the current tab.
                // They post the controller's delayed init after 5000 ms for type 1 and after 200
                // ms otherwise, then preload, load and attach the home data.
                if (activityInstance.isExternalLaunch()) {
                    controller.homeView = (HomeView) HomeManager.getInstance().getHomeView(controller.activity);
                    if (controller.currentTab != null) {
                        controller.currentTab.homeView = controller.homeView;
                    }
                    activityInstance.uiHandler.postDelayed(controller.delayedInitTask,
                            activityInstance.launchType == 1 ? 5000L : 200L);
                    HomeManager.getInstance().preload(controller.activity);
                    HomeManager.getInstance().loadData();
                    HomeManager.getInstance().attach(controller.activity);
                    HomeManager.getInstance().init();
                } else {
                    HomeManager.getInstance().init();
                    FloatViewController floatView = FloatViewController.getInstance();
                    if (StatSwitch.getInstance().enabled) {
                        // On first install, the launch count, the first-launch day of year and the
                        // refusal count are reset before counting.
                        if (VersionManager.getInstance().isFirstInstall()) {
                            AppPreferences resetPrefs = AppPreferences.getInstance();
                            resetPrefs.open();
                            resetPrefs.putInt("launch_count", 0);
                            resetPrefs.putInt("first_launch_date", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
                            resetPrefs.putInt("refuse_rate_count", 0);
                            resetPrefs.close();
                        }
                        AppPreferences prefs = AppPreferences.getInstance();
                        prefs.open();
                        int launchCount = prefs.getInt("launch_count", 0);
                        // A version change restarts the count at 1. Otherwise the stored count is
                        // increased: a stored 6 becomes 7, which can trigger float view 8 below.
                        int newCount = (VersionManager.getInstance().isVersionChanged() ? 0 : launchCount) + 1;
                        prefs.putInt("launch_count", newCount);
                        prefs.close();
                        boolean isDefault = DefaultBrowserHelper.isDefaultBrowser(ScreenScale.getInstance().activity);
                        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                        prefs.open();
                        int firstDate = prefs.getInt("first_launch_date", 0);
                        prefs.close();
                        // 首次启动90天内且不是默认浏览器时，在第7次和第20次启动提示
                        if ((today < firstDate ? today + 365 : today) - firstDate < 90 && !isDefault
                                && (newCount == 7 || newCount == 20)) {
                            floatView.show(8);
                        }
                        if (activityInstance.isMainLaunch()) {
                            prefs.open();
                            String lastUrls = prefs.getString("LattestVisitedUrl", "");
                            prefs.close();
                            // The saved URL list is used only when it is non-empty and not the
                            // literal "[]". It is then restored automatically when
                            // url_auto_restore is set; otherwise float view 64 offers the restore,
                            // if that prompt is enabled.
                            if (!TextUtils.isEmpty(lastUrls) && !lastUrls.equals("[]")) {
                                AppPreferences.getInstance().lastVisitedUrls = lastUrls;
                                AppPreferences restorePrefs = AppPreferences.getInstance();
                                restorePrefs.open();
                                boolean autoRestore = restorePrefs.getBoolean("url_auto_restore", false);
                                restorePrefs.close();
                                if (autoRestore) {
                                    ScreenScale.getInstance().restoreLastSession();
                                } else if (AppPreferences.getInstance().isRestorePromptEnabled()) {
                                    floatView.show(64);
                                }
                            }
                        }
                        if (((HomeView) HomeManager.getInstance().getHomeView(floatView.context)).layoutType == 1) {
                            AppPreferences pagePrefs = AppPreferences.getInstance();
                            pagePrefs.open();
                            pagePrefs.getBoolean("key_is_entered_home_left_right_page", false);
                            pagePrefs.close();
                        }
                    }
                    // Prompts are shown only when the home guide is not on screen. An enabled
                    // float view that is not showing becomes visible; only when float views are
                    // disabled are the engine prompts considered.
                    if (!((HomeView) HomeManager.getInstance().getHomeView(controller.activity)).isGuideShowing()) {
                        AppPreferences.getInstance().onHomeShown();
                        if (floatView.isEnabled() && !floatView.isShowing()) {
                            floatView.setVisible(true);
                        } else if (!floatView.isEnabled()) {
                            boolean promptZeus;
                            // The install prompt needs SPDY mode available and installed, engine
                            // support, and no earlier prompt. If the engine is already loaded, the
                            // prompt is marked as shown without appearing; if not, it appears only
                            // when the plugin preferences have the engine disabled.
                            if (SpdyModeManager.isAvailable(true, true) && SpdyModeManager.isInstalled()
                                    && WebCoreManager.isZeusSupported() && !SmfState.getInstance().prompted) {
                                WebCoreManager.getInstance();
                                if (!WebCoreManager.isZeusLoaded()) {
                                    promptZeus = !PluginPrefs.isZeusEnabled(PluginCenter.getInstance().zeusPlugin.context);
                                } else {
                                    SmfState.getInstance().markPrompted();
                                    promptZeus = false;
                                }
                            } else {
                                promptZeus = false;
                            }
                            if (promptZeus) {
                                if (activityInstance != null) {
                                    ConfirmDialog dialog = new ConfirmDialog(activityInstance);
                                    dialog.setTitle(R.string.dy);
                                    dialog.setMessage(R.string.vk);
                                    dialog.setNegativeBtn(R.string.ct, null);
                                    dialog.setPositiveBtn(R.string.dc, new SmfInstallListener());
                                    dialog.apply();
                                    dialog.show();
                                }
                                // Marked as prompted even when activityInstance is null and no
                                // dialog appeared, so this prompt is attempted at most once.
                                SmfState.getInstance().markPrompted();
                            } else if (SpdyModeManager.isAvailable(true, true) && !SpdyModeManager.isInstalled()
                                    && SmfState.getInstance().enabled && !SmfState.getInstance().leaveShown) {
                                if (activityInstance != null) {
                                    ConfirmDialog dialog = new ConfirmDialog(activityInstance);
                                    dialog.setTitle(R.string.dy);
                                    dialog.setMessage(R.string.vj);
                                    dialog.setNegativeBtn(R.string.dl, null);
                                    dialog.apply();
                                    dialog.show();
                                }
                                SmfState smfState = SmfState.getInstance();
                                smfState.leaveShown = true;
                                smfState.open();
                                smfState.putBoolean("biz_smf_leave", true);
                                smfState.close();
                            }
                        }
                    }
                }
                // Skipped when the version manager says so, or when the engine is already ready. A
                // downloaded but broken engine is deleted, and its path and version are cleared
                // before checkZeus starts again.
                if (!VersionManager.getInstance().skipZeusCheck && !WebCoreManager.getInstance().zeusReady) {
                    if (WebCoreManager.getInstance().zeusDownloaded && WebCoreManager.getInstance().zeusBroken) {
                        Logger.debug("delele wrong zeus");
                        WebCoreManager.getInstance().deleteZeus(controller.activity);
                        WebCoreManager.getInstance().zeusPath = null;
                        WebCoreManager.getInstance().zeusVersion = 0;
                    }
                    controller.checkZeus(1, false);
                }
                TaskExecutor.execute(new StartupTask(controller));
                AppInitializer.init();
                HotWordLoader.init();
                HotWordLoader.load();
                IconLoader.init();
                IconLoader.load();
                UpdateChecker.init();
                UpdateChecker.check();
                // The popup request URL is built from the config path and PopupLoader's
                // parameters. The loader itself receives the response.
                PopupLoader popupLoader = new PopupLoader();
                String popupUrl = VersionConfig.getInstance().getUrl("/popup/getPopup");
                String popupParams = PopupLoader.getParams();
                NetworkUtil.getInstance(BdApplication.getAppContext());
                String popupRequestUrl = NetworkUtil.buildUrl(popupUrl, popupParams);
                HttpRequest popupRequest = new HttpRequest();
                popupRequest.url = popupRequestUrl;
                RequestDispatcher.getInstance().send(popupRequest, popupLoader);
                activityInstance.uiHandler.sendEmptyMessageDelayed(259, 2000L);
                // Cookie acceptance follows the allow_cookie setting, which defaults to allowed
                // when unset.
                boolean allowCookie = PreferenceManager.getDefaultSharedPreferences(BdApplication.getAppContext())
                        .getBoolean("allow_cookie", true);
                BCookieManager.getInstance().setAcceptCookie(allowCookie);
                TaskExecutor.execute(new StatReportTask(controller));
                // Pending downloads of type 0 are resumed only on Wi-Fi.
                if (NetworkUtil.isWifi(controller.activity)) {
                    NetworkUtil.getInstance(controller.activity);
                    if (DownloadManager.getInstance().hasPending(0)) {
                        controller.resumeDownloads(true, false);
                    }
                }
                ServiceStarter.prepare();
                ServiceStarter.start();
                SwitchConfig switchConfig = SwitchConfig.getInstance();
                SettingsChangeHandler changeHandler = new SettingsChangeHandler(controller);
                // The stored MD5 key includes the config version, so a new version starts with an
                // empty hash. For example, version 3 reads "switch_config_md5_3". An empty or null
                // hash sends the request without the MD5 argument.
                String md5Key = "switch_config_md5_" + switchConfig.version;
                AppPreferences md5Prefs = AppPreferences.getInstance();
                String md5;
                if (md5Prefs != null) {
                    md5Prefs.open();
                    md5 = md5Prefs.getString(md5Key, "");
                    md5Prefs.close();
                } else {
                    md5 = null;
                }
                switchConfig.configMd5 = md5;
                ConfigRequest configRequest = new ConfigRequest(switchConfig.configMd5, changeHandler);
                HttpRequest configNetRequest = new HttpRequest();
                String configUrl;
                if (TextUtils.isEmpty(configRequest.md5)) {
                    NetworkUtil.getInstance(BdApplication.getAppContext());
                    configUrl = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/management/config.do"), 3, null);
                } else {
                    NetworkUtil.getInstance(BdApplication.getAppContext());
                    configUrl = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/management/config.do"), 3,
                            configRequest.md5);
                }
                configNetRequest.url = configUrl;
                RequestDispatcher.getInstance().send(configNetRequest, new ConfigResponseHandler(configRequest));
                CyberPlayerInstaller.isLibraryInstalled();
                CyberPlayerInstaller.updatePlayerInfo();
                ChannelReporter.report(controller.activity);
                JsSpeedManager.init();
                // Cache cleaning is considered only for launches other than the main launcher with
                // cleaning enabled. It runs only when free plus buffers plus cached memory reaches
                // 51200 in MemoryUtils' units, or when no memory info is available.
                if (!activityInstance.isMainLaunch() && BrowserSettings.getInstance().cleanEnabled) {
                    Map<String, Long> map = MemoryUtils.getMemoryInfo();
                    if (map != null) {
                        // The code takes KEYS entries 0 to 3 as total, free, buffers and cached,
                        // in that order.
                        long total = map.get(MemoryUtils.KEYS[0]).longValue();
                        long free = map.get(MemoryUtils.KEYS[1]).longValue();
                        long buffers = map.get(MemoryUtils.KEYS[2]).longValue();
                        long cached = map.get(MemoryUtils.KEYS[3]).longValue();
                        long available = free + buffers + cached;
                        new StringBuilder().append(free).append(",").append(buffers).append(",")
                                .append(cached);
                        new StringBuilder().append(total).append(",").append(available);
                        if (available < 51200L) {
                            Logger.debug("app is low memory.");
                        } else {
                            lowMemory = false;
                        }
                    } else {
                        lowMemory = false;
                    }
                    if (!lowMemory) {
                        CacheCleaner cleaner = new CacheCleaner(controller.activity);
                        // The clean runs on the executor's worker, and its callback is delivered
                        // on the main executor.
                        TaskExecutor.execute(new CacheCleanTask(cleaner))
                                .then(new CacheCleanCallback(cleaner), TaskExecutor.mainExecutor);
                        StatReporter.getInstance();
                        StatReporter.track("010016-1", new String[0]);
                    }
                }
                // finishStartup runs after every request and task above has been started. The rate
                // dialog and the home content ad come after it.
                controller.finishStartup();
                RateManager.getInstance().maybeShowDialog();
                ContentAdManager adManager = ContentAdManager.getInstance();
                if (adManager.adView != null) {
                    adManager.adView.showAdView();
                }
                new StringBuilder().append(System.currentTimeMillis());
            }
        }
    }

    /**
     * Acts only when the custom view, frame, container and callback are all present. It hides and
     * detaches the view, hides the container and tells the web client the view is gone. It then
     * drops FLAG_FULLSCREEN, shows the main layout again and restores the saved orientation.
     * onStop and the back key call it.
     */
    private void exitCustomView() {
        if (customView != null && frame != null
                && customViewContainer != null && customViewCallback != null) {
            /** 隐藏customView */
            customView.setVisibility(View.GONE);
            customViewContainer.removeView(customView);

            customView = null;
            customViewContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            Window window = getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

            // exit fullscreen videoview.
            if (customView != null) {
                Object[] mArgs = new Object[1];
                mArgs[0] = View.SYSTEM_UI_FLAG_VISIBLE;
                ReflectUtils.invokeMethod(customView.getClass(), customView,
                        "setSystemUiVisibility", new Class[] { int.class }, mArgs);
            }

            window.setAttributes(attrs);
            frame.mainLayout.setVisibility(View.VISIBLE);
            // 设置原来的screen orientation。
            setRequestedOrientation(originalOrientation);
        }
    }

    @Override
    public final void onSplashFinished() {
        isReadyToShow = true;
        if (isResumeDeferred) {
            initAfterSplash();
        }
    }

    /**
     * Needs frame. It completes the frame's init, records that in frameInitialized and applies the
     * old-API adjustment.
     */
    public final void initAfterSplash() {
        if (frame != null) {
            frame.completeInit();
            frameInitialized = true;
            applyLegacyFix();
        }
    }

    @Override
    public final void onVersionDownload(String url, String fileName, boolean silent) {
        if (PluginCenter.getInstance().zeusPlugin.isEnabled()) {
            if (BrowserConfig.t5VersionFailed) {
                Logger.log("T5 Version Fail, disable download");
            } else {
                if (!silent) {
                    startDownload(DownloadManager.TYPE_ZEUS, url, fileName);
                } else {
                    DownloadManager.getInstance().addTask(DownloadManager.TYPE_ZEUS, url, fileName, false);
                }
                FloatViewController.getInstance().show(4);
            }
        }
    }

    ConfirmDialog alertDialog;

    /**
     * 用户输入的退出意图。
     *
     * @param close
     *            true，按退出设置提示或关闭；false，直接关闭。
     */
    public final void handleExit(boolean close, boolean bForceExit) {
        boolean goHome = true;
        if (activityInstance == null) {
            return;
        }
        mainPageActive = false;
        DebugMonitor.check();
        BdShare.getInstance().cleanAllImages();
        HomePreferences folderPrefs = HomePreferences.getInstance();
        folderPrefs.open();
        folderPrefs.put("add_folder_count", folderPrefs.addFolderCount);
        folderPrefs.commit(false);
        int screen = HomeManager.getInstance()
                .getCurrentScreen();
        HomePreferences screenPrefs = HomePreferences.getInstance();
        screenPrefs.open();
        screenPrefs.put("last_home_page_screen_4.0", screen);
        screenPrefs.commit(false);
        final SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = prefs.edit();
        BrowserConfig.fullScreen = prefs.getBoolean("full_screen", false);
        edit.putBoolean("full_screen", BrowserConfig.fullScreen);
        BasePreferences.commitEditor(edit, false);
        if (close) {
            if (!AppPreferences.getInstance().remindWhenExit) {
                // 第一次按返回键提示，一秒内再按则退出
                if (!exitHintPending && lastBackPressTime != 0L
                        && TimeUtils.now() - lastBackPressTime > 1000L) {
                    lastBackPressTime = 0L;
                    exitHintPending = true;
                }
                if (exitHintPending && !bForceExit) {
                    lastBackPressTime = TimeUtils.now();
                    exitHintPending = false;
                    ToastUtil.show(getString(R.string.jy), Toast.LENGTH_SHORT);
                } else {
                    // While downloads are set to keep running and some are active, the home screen
                    // is launched and goHome stays true, so DownloadManager.release(true) runs and
                    // the activity is not finished. Otherwise the storage checker is released and
                    // the activity finishes.
                    if (DownloadConfig.getInstance().keepRunning &&
                            DownloadManager.getInstance().tasks.hasActive()) {
                        final Intent it = new Intent(Intent.ACTION_MAIN);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        it.addCategory(Intent.CATEGORY_HOME);
                        startActivity(it);
                    } else {
                        if (storageChecker != null) {
                            storageChecker.release();
                        }
                        goHome = false;
                    }
                    NetworkUtil.getInstance(activityInstance);
                    DownloadManager.release(goHome);
                    if (!goHome) {
                        finish();
                    }
                }
            } else {
                // With the reminder on, a confirmation dialog offers two checkable items. The
                // first is pre-checked from remindClearCacheWhenExit, and the listeners handle the
                // choices and the exit.
                BrowserConfig.remindClearCache = prefs.getBoolean("remindClearCacheWhenExit", true);
                new StringBuilder("isShowClearCache...").append(BrowserConfig.remindClearCache);
                CharSequence[] cacheItems = { getResources().getTextArray(R.array.d)[0], getString(R.string.dj) };
                boolean[] flags = { BrowserConfig.remindClearCache, false };
                alertDialog = new ConfirmDialog(this);
                alertDialog.setTitle(R.string.dy);
                alertDialog.setMessage(R.string.jn);
                alertDialog.setMultiChoiceItems(cacheItems, flags,
                        new ExitChoiceListener(this));

                alertDialog.setPositiveBtn(R.string.dl, new ExitConfirmListener(this));
                alertDialog
                        .setNegativeBtn(R.string.ct, null);
                alertDialog.apply();
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        } else {
            // A direct exit does the same, but it also stops the clean tool monitor when a storage
            // checker exists.
            if (DownloadConfig.getInstance().keepRunning &&
                    DownloadManager.getInstance().tasks.hasActive()) {
                final Intent it = new Intent(Intent.ACTION_MAIN);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.addCategory(Intent.CATEGORY_HOME);
                startActivity(it);
            } else {
                if (storageChecker != null) {
                    CleanToolMonitor.stop();
                    storageChecker.release();
                }
                goHome = false;
            }
            NetworkUtil.getInstance(activityInstance);
            DownloadManager.release(goHome);
            if (!goHome) {
                finish();
            }
        }
    }

    public final void postMessage(String message) {
        // The text is handed to MessageRunnable on the UI handler, so this may be called from any
        // thread.
        uiHandler.post(new MessageRunnable(this, message));
    }

    SearchDialog searchDialog = null;

    /**
     * Creates the dialog on first use and shows it only when it is not already showing. The edit
     * text is bound before show, and failures are printed instead of thrown.
     */
    public final void showSearchBox(EditText keywordEditText) {
        if (keywordEditText != null) {

            // backup if searchDialog is null.
            if (searchDialog == null) {
                searchDialog = new SearchDialog(
                        BrowserActivity.activityInstance);
            }

            boolean showSearchDialog = searchDialog != null && !searchDialog
                    .isShowing();
            if (showSearchDialog) {
                try {
                    searchDialog.bindEditText(keywordEditText);
                    searchDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void dismissSearchBox() {
        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
    }

    /**
     * 处理二维码相关的启动动作。
     *
     * @return 是二维码动作时返回true。
     */
    private boolean handleQrCodeAction(String action) {
        boolean handled = false;
        try {
            if (action.equals("action.floatwindow.qrcode") || action.equals("widget.searchbar.qrcode")
                    || action.equals("action.shortcut.qrcode")) {
                boolean canStart = BrowserConfig.isNewIntent || launchType == 2;
                boolean notRestoring = !AppPreferences.getInstance().isRestoring();
                if (canStart && notRestoring) {
                    Intent intent = new Intent();
                    intent.setClass(this, BdCaptureActivity.class);
                    String from = null;
                    if (action.equals("action.floatwindow.qrcode")) {
                        from = "3";
                    } else if (action.equals("widget.searchbar.qrcode")) {
                        from = "5";
                    } else if (action.equals("action.shortcut.qrcode")) {
                        from = "4";
                    }
                    if (!TextUtils.isEmpty(from)) {
                        intent.putExtra("from", from);
                    }
                    activityInstance.startActivity(intent);
                    Message message = uiHandler.obtainMessage(770, action);
                    uiHandler.sendMessageDelayed(message, 5000L);
                }
                handled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (frame != null) {
            DrawStateManager drawState = frame.drawState;
            // While the frame's draw state is blocking, key events are reported as consumed
            // without reaching any view.
            if (drawState != null && drawState.blocking) {
                return true;
            }
        }
        boolean result = false;
        try {
            // Exceptions thrown during dispatch are printed and the event is reported as not
            // handled.
            result = super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        if (frame != null) {
            DrawStateManager drawState = frame.drawState;
            if (drawState != null && drawState.blocking) {
                return true;
            }
        }
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Throwable e) {
            Logger.log("printStackTrace:", e);
        }
        return result;
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        if (frame != null) {
            DrawStateManager drawState = frame.drawState;
            if (drawState != null && drawState.blocking) {
                return true;
            }
        }
        return super.dispatchTrackballEvent(ev);
    }

    private AppCacheManager appCacheHolder;

    /**
     * Built on first use with a client and a server that share the app-private "appcache"
     * directory. Later calls return the same manager.
     */
    public final AppCacheManager getAppCache() {
        if (appCacheHolder == null) {
            String path = this.getDir("appcache", Context.MODE_PRIVATE)
                    .getPath();
            AppCacheClient appCacheClient = new AppCacheClient(
                    path);
            AppCacheServer appCacheServer = new AppCacheServer(path);
            appCacheHolder = new AppCacheManager(this, appCacheClient,
                    appCacheServer);
        }
        return appCacheHolder;
    }

    public final void bindPageWindow() {
        if (pageWindow != null) {
            pageWindow.attach(frame.homeState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            new StringBuilder("onActivityResult , requestCode =  ").append(requestCode)
                    .append(", resultCode = ").append(resultCode);
            super.onActivityResult(requestCode, resultCode, intent);

            BdShareFacebookManager.getInstance();
            BdShareFacebookManager.getInstance().onActivityResult(requestCode, resultCode, intent);

            if (requestCode == 10) {
                if (null == fileUploadCallback)
                    return;
                // A result counts only when the intent is non-null and the code is RESULT_OK;
                // otherwise null is delivered. The size limit is checked only when the engine is
                // not loaded.
                Uri result = (intent != null && resultCode == RESULT_OK) ? intent
                        .getData() : null;
                WebCoreManager.getInstance();
                if (WebCoreManager.isZeusLoaded() || !isFileTooLarge(result)) {
                    fileUploadCallback.onReceiveValue(result);
                    fileUploadCallback = null;
                    return;
                }
            } else if (requestCode == 11) {
                FileChooser fChooser = fileChooser;
                if (fChooser != null) {
                    // When the chooser asks to skip a cancel, a cancel result only clears that
                    // flag and delivers nothing.
                    if (resultCode == RESULT_CANCELED && fChooser.skipCancel) {
                        fChooser.skipCancel = false;
                        return;
                    }

                    Uri result = (intent != null && resultCode == RESULT_OK) ? intent
                            .getData() : null;
                    if (fChooser.context instanceof BrowserActivity) {
                        BrowserActivity activity = (BrowserActivity) fChooser.context;
                        WebCoreManager.getInstance();
                        if (!WebCoreManager.isZeusLoaded()
                                && activity.isFileTooLarge(result)) {
                            fChooser.uploadMessage.onReceiveValue(result);
                            fChooser.uploadMessage = null;
                            return;
                        }
                    }

                    // capture camera picture fix
                    if (result == null && intent == null && resultCode == RESULT_OK
                            && fChooser.cameraFilePath != null) {
                        File cameraFile = new File(fChooser.cameraFilePath);
                        if (cameraFile.exists()) {
                            result = Uri.fromFile(cameraFile);
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
                            fChooser.context.sendBroadcast(mediaScanIntent);
                        }
                    }

                    // Delivered even when null, and the chooser is then marked completed.
                    fChooser.uploadMessage.onReceiveValue(result);
                    fChooser.completed = true;
                    fChooser.skipCancel = false;
                }
                return;
            }
            if (requestCode == 4097) {
                DefaultBrowserHelper.resetDefaultState(this);
            } else if (requestCode == 4098) {
                DefaultBrowserHelper.checkDefaultStatus(this);
            }
            if (BrowserActivity.frame != null) {
                final FrameController rFrame = BrowserActivity.frame;
                if (resultCode == RESULT_OK) {
                    if (requestCode == 32768) {
                        // 选择专题主题
                        if (intent != null) {
                            Bundle bundle = intent.getExtras();
                            int urlType = bundle
                                    .getInt("SUBJECT_SELECT_URL_TYPE");
                            String skinUrl = bundle
                                    .getString("SUBJECT_SELECT_URL");
                            if (urlType == 0) {
                                if (skinUrl != null) {
                                    if (skinUrl.indexOf("://") == -1) {
                                        URL url;
                                        try {
                                            url = new URL(rFrame.currentTab.exploreView
                                                    .getUrl());
                                        } catch (MalformedURLException e) {
                                            e.printStackTrace();
                                            url = null;
                                        }

                                        if (url != null) {
                                            skinUrl = url.getProtocol() + "://"
                                                    + url.getHost() + skinUrl;
                                        }
                                    }
                                    rFrame.currentTab.loadUrl(skinUrl, false);
                                }
                            } else if (urlType == 1) {
                                rFrame.openMarketUrl(skinUrl);
                            }
                        }
                    } else if (requestCode == 100) {
                        // Speech results go to the share manager's listener once, and the listener
                        // is then cleared.
                        ArrayList<String> result = intent
                                .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        ShareManager shareManager = ShareManager.getInstance();
                        if (shareManager.listener != null) {
                            shareManager.listener.onResult(result);
                            shareManager.listener = null;
                        }
                    }
                }
            } else {
                Logger.debug("BrowserThread is null.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * the screen orientation changed and re-layout the view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (BrowserConfig.frameReady && frame != null) {
                final FrameController temp = frame;
                if (temp.initialized) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (temp.mainLayout.getToolbar().overlay == null) {
                            temp.relayout();
                        }

                        TextSelectionController.clearCurrentSelection();
                    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (temp.mainLayout.getToolbar().overlay == null) {
                            temp.relayout();
                        }
                        TextSelectionController.clearCurrentSelection();
                    }
                }
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                frame.dismissDialogs();
                if (frame.popMenuLayout != null && frame.popMenuLayout.getMenuView() != null
                        && frame.popMenuLayout.getMenuView().getId() == 1000) {
                    frame.popMenuLayout.dismiss();
                }
                if (frame.mainLayout != null && frame.mainLayout.contentLayer != null
                        && frame.mainLayout.contentLayer.windowPanel != null
                        && frame.mainLayout.contentLayer.windowPanel.isExpanded()) {
                    frame.mainLayout.contentLayer.windowPanel.collapse();
                }
            }
            ScreenScale.getInstance().onConfigurationChanged(newConfig);
            EventCenter.getInstance().dispatch(30);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Called when the activity is first created. */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityInstance = this;

        // Marks the first open of each day by comparing formatted date strings in string order
        // against the stored one. A missing value is read as "0".
        try {
            AppPreferences sp = AppPreferences.getInstance();
            sp.open();
            final String lastDate = sp.getString("key_string_open_app_date", "0");
            final String curDate = TimeUtils.formatDate(System.currentTimeMillis());
            if (curDate.compareTo(lastDate) > 0) {
                sp.putString("key_string_open_app_date", curDate);
                sp.putBoolean("key_boolean_open_app_first_today", true);
            } else {
                sp.putBoolean("key_boolean_open_app_first_today", false);
            }
            sp.close();

            // A relaunch marks the session as restoring. A plain start that is not already
            // restoring is flagged as a first launch and starts a new session.
            if (BrowserConfig.isRelaunch) {
                AppPreferences.getInstance().setRestoring(true);
            } else {
                if (!AppPreferences.getInstance().isRestoring()) {
                    LaunchFlags.getInstance().firstLaunch = true;
                    AppPreferences.getInstance().updateSession();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FlyflowState.density = this.getResources().getDisplayMetrics().density;

        // Reset on every creation; frameReady stays false until initFrame sets it.
        BrowserConfig.isRelaunch = false;
        BrowserConfig.t5VersionFailed = false;

        BrowserConfig.frameReady = false;
        // Must come before setContentView, which the window only allows in that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mainPageActive = true;

        ActivityTracker.init();
        ActivityTracker.add(this);

        // Must run before anything reads launchType. Type 2 intents are routed right away because
        // they mostly open other activities and do not wait for the frame.
        resolveLaunchType();

        if (launchType == 2) {
            handleIntent(getIntent());
        }

        HomeManager.instance = new HomeManager(ScreenScale.getInstance().homeContext);
        NaviManager.init();
        EventCenter.getInstance();
        PluginCenter.getInstance();
        // An engine enable that was deferred with the delay flag is applied now, and the plugin is
        // loaded.
        if (PluginPrefs.isZeusEnabled(this) && PluginPrefs.getBoolean(this, "plugin_zeus_enabled_delay", false)) {
            PluginPrefs.setZeusEnabled(this, true);
            PluginLoader.load(this, false);
        }
        if (Build.VERSION.SDK_INT >= 14) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        BdImageLoader.getInstance(BdApplication.getAppContext()).init();
        if (DisplayConfig.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // If the native library is missing, startup continues and only jniLoaded is cleared.
        try {
            System.loadLibrary("flyflowjni");
        } catch (UnsatisfiedLinkError e) {
            BrowserConfig.jniLoaded = false;
        }
        LaunchStats stats = LaunchStats.getInstance();
        StatReporter.getInstance();
        StatReporter.track("990000-3", "1");
        // -1 stays as the status when the check throws. Launch counters are updated only when the
        // status is 0, Play services' success code, and the counter has not reached DONE.
        int playServicesStatus = -1;
        try {
            playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(stats.context);
            StatReporter.getInstance();
            StatReporter.track("990001-3", String.valueOf(playServicesStatus));
        } catch (Exception e) {
            Logger.log(e.getMessage());
        }
        // Google Play 服务可用时记录启动总次数、本周次数和最后启动时间
        if (stats.counter.getState() != LaunchCounter.DONE && playServicesStatus == 0) {
            LaunchCounter totalCounter = stats.counter;
            totalCounter.editor.putInt(LaunchCounter.KEY_TOTAL_COUNT, totalCounter.getTotalCount() + 1);
            BasePreferences.commitEditor(totalCounter.editor, true);
            LaunchCounter weekCounter = stats.counter;
            int weekCount = weekCounter.getWeekCount();
            long lastTime = weekCounter.prefs.getLong(LaunchCounter.KEY_LAST_TIME, System.currentTimeMillis());
            long currentTime = System.currentTimeMillis();
            Time lastLaunch = new Time();
            lastLaunch.set(lastTime);
            Time thisLaunch = new Time();
            thisLaunch.set(currentTime);
            // The week count rises when both launches fall in the same week number and restarts at
            // 1 otherwise. For example, a count of 3 from earlier this week becomes 4. With no
            // stored time, the default is now, so a first launch also counts as the same week.
            if (lastLaunch.getWeekNumber() == thisLaunch.getWeekNumber()) {
                weekCount++;
            } else {
                weekCount = 1;
            }
            weekCounter.editor.putInt(LaunchCounter.KEY_WEEK_COUNT, weekCount);
            BasePreferences.commitEditor(weekCounter.editor, true);
            LaunchCounter timeCounter = stats.counter;
            long launchTime = System.currentTimeMillis();
            timeCounter.editor.putLong(LaunchCounter.KEY_LAST_TIME, launchTime);
            BasePreferences.commitEditor(timeCounter.editor, true);
        }
        rootView = new BdRootView(this);
        boolean splashZeus = false;
        try {
            splashZeus = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("splash_zeus", false);
            // The engine splash stays off when the plugin is disabled, the engine preference is
            // off, this is a first install or an install is in progress.
            if (!PluginCenter.getInstance().zeusPlugin.isEnabled()
                    || !PluginPrefs.isZeusEnabled(PluginCenter.getInstance().zeusPlugin.context)
                    || VersionManager.getInstance().isFirstInstall() || ZeusInstaller.getInstance().installing) {
                splashZeus = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A splash is shown only for launches that are not external and not one of the two
        // search-bar actions; those get a plain background instead.
        if (!isExternalLaunch()) {
            Intent intent = getIntent();
            boolean isSearch = false;
            if (intent != null) {
                String action = intent.getAction();
                if (action != null
                        && (action.equals("action.floatwindow.searchbar")
                        || action.equals("widget.searchbar.searchbar"))) {
                    isSearch = true;
                }
            }

            boolean skipSplash = isSearch;
            if (!skipSplash) {
                SplashTimer.start();
                this.splashController = new SplashController();
                SplashController splash = this.splashController;
                splash.itemMap = this;
                // The splash appears only after an earlier launch with the agreement accepted;
                // otherwise the agreement screen is shown.
                if (VersionManager.getInstance().hasLaunched && VersionManager.getInstance().protocolAccepted) {
                    // A different country code from the one the splash data was saved under clears
                    // the stored splash items and resets the show count.
                    if (!TextUtils.equals(AppPreferences.getInstance().getCountryCode(false),
                            splash.splashPrefs.preferences.getString("splash_navi_country_code", ""))) {
                        SplashDbHelper.clear();
                        splash.splashPrefs.setCountryCode("");
                        splash.splashPrefs.setShowCount(0);
                    }
                    splash.splashView = new BdSplashView(this);
                    SplashItem item = splash.loadSavedItem();
                    boolean isDefaultType = false;
                    boolean expired;
                    boolean inPeriod;
                    if (item != null) {
                        isDefaultType = item.type == SplashTypes.TYPE_DEFAULT;
                        expired = !SplashController.isBefore(item.expireTime);
                        inPeriod = SplashController.isWithinRange(item.startTime, item.expireTime);
                    } else {
                        inPeriod = false;
                        expired = false;
                    }
                    // With no item, or an item whose period has not started, the splash is
                    // cleared, and it is also cleared once the show count exceeds the maximum. An
                    // expired item gets an empty path and zero duration. Only an item inside its
                    // period proceeds to image checks.
                    if (!inPeriod && !expired
                            || splash.splashPrefs.getShowCount() > splash.splashPrefs.getMaxShowCount()) {
                        splash.clearSplash();
                    } else if (expired) {
                        splash.imagePath = "";
                        splash.displayDuration = 0L;
                    } else {
                        boolean valid = true;
                        // Non-default items need their cached image. A missing file starts a
                        // download and marks the item invalid, so the loader task does not run.
                        if (!isDefaultType) {
                            splash.imagePath = SplashImageCache.getCachePath(item);
                            if (!TextUtils.isEmpty(splash.imagePath)) {
                                if (!SplashController.fileExists(splash.imagePath)) {
                                    valid = false;
                                    splash.imageCache.download(item);
                                }
                                if (valid && item != null) {
                                    int statType = SplashTypes.getStatType(item.type);
                                    if (statType != -1) {
                                        StatReporter.getInstance();
                                        StatReporter.track("010015-3", String.valueOf(statType), item.uid);
                                    }
                                }
                            }
                            splash.displayDuration = item != null ? item.duration : 0L;
                        }
                        if (valid) {
                            TaskExecutor.execute(new SplashItemLoader(splash));
                        }
                    }
                    BdSplashView splashView = splash.splashView;
                    String imagePath = splash.imagePath;
                    splashView.controller = splash;
                    boolean showAd = false;
                    if (item != null) {
                        // Only the logo and full-screen types can show an ad, and only when an
                        // image path exists.
                        if (item.type != SplashTypes.TYPE_WITH_LOGO && item.type != SplashTypes.TYPE_FULL) {
                            showAd = false;
                        } else {
                            showAd = true;
                        }
                    }
                    Context context = splashView.getContext();
                    if (showAd && !TextUtils.isEmpty(imagePath)) {
                        splashView.adBitmap = BitmapUtils.decode(imagePath, ScreenUtils.getScreenWidth(context),
                                ScreenUtils.getScreenHeight(context));
                    } else {
                        showAd = false;
                    }
                    // If decoding fails or there is no path, the ad is dropped, the duration is
                    // zeroed and any file left at that path is deleted.
                    if (splashView.adBitmap == null || TextUtils.isEmpty(imagePath)) {
                        showAd = false;
                        splashView.controller.displayDuration = 0L;
                        if (!TextUtils.isEmpty(imagePath)) {
                            File file = new File(imagePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    splashView.showZeus = splashZeus;
                    splashView.showUnzipZeusTip = false;
                    splashView.showAd = showAd;
                    if (splashView.showAd && item != null) {
                        // The logo's size is read without decoding pixels and then scaled to the
                        // screen width. For example, a 720×120 image on a 1080-pixel-wide screen
                        // gets 1080×180.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        BitmapFactory.decodeResource(context.getResources(), R.drawable.td, options);
                        int outHeight = options.outHeight;
                        int outWidth = options.outWidth;
                        if (outWidth > 0) {
                            outHeight = outHeight * ScreenUtils.getScreenWidth(context) / outWidth;
                            outWidth = ScreenUtils.getScreenWidth(context);
                        }
                        splashView.logoBitmap = BitmapUtils.decode(R.drawable.td, outWidth, outHeight);
                        splashView.statExtra = item.uid;
                        splashView.clickUrl = item.clickUrl;
                        splashView.buttonText = item.adsButtonText;
                        splashView.redirect = item.isRedirect;
                        splashView.splashType = item.type;
                    }
                    int layoutId = splashView.showAd ? R.layout.hk : R.layout.hl;
                    LayoutInflater.from(splashView.getContext()).inflate(layoutId, splashView, true);
                    int screenWidth = ScreenUtils.getScreenWidth(splashView.getContext());
                    int screenHeight = ScreenUtils.getScreenHeight(splashView.getContext());
                    if (!splashView.showAd) {
                        ((ImageView) splashView.findViewById(R.id.splash_bg))
                                .setImageBitmap(BitmapUtils.decode(R.drawable.a46, screenWidth, screenHeight));
                        if (!splashView.showZeus) {
                            splashView.findViewById(R.id.splash_imgv_zeus).setVisibility(View.GONE);
                        }
                        // Arabic-language devices get a second background image in place of the
                        // first.
                        if (ChannelUtils.getLanguage().equalsIgnoreCase("ar")) {
                            ((ImageView) splashView.findViewById(R.id.splash_bg))
                                    .setImageBitmap(BitmapUtils.decode(R.drawable.a47, screenWidth, screenHeight));
                        }
                    }
                    if (!splashView.showUnzipZeusTip) {
                        splashView.findViewById(R.id.splash_txt_unzip_zeus_tip).setVisibility(View.GONE);
                    }
                    ((TextView) splashView.findViewById(R.id.splash_txt_debug_mode)).setVisibility(View.GONE);
                    if (splashView.showAd) {
                        ImageView adView = (ImageView) splashView.findViewById(R.id.splash_imgv_ad);
                        if (splashView.adBitmap != null) {
                            adView.setImageBitmap(splashView.adBitmap);
                        }
                        ImageView logoView = (ImageView) splashView.findViewById(R.id.splash_imgv_logo);
                        if (splashView.splashType == SplashTypes.TYPE_WITH_LOGO && splashView.logoBitmap != null) {
                            int logoHeight = splashView.logoBitmap.getHeight();
                            int logoWidth = splashView.logoBitmap.getWidth();
                            // Scales the decoded logo's height to the screen width again, with the
                            // same ratio as above. A zero width leaves the height as it is.
                            int scaledHeight = logoWidth > 0 ? logoHeight * screenWidth / logoWidth : logoHeight;
                            RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT, scaledHeight);
                            logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            logoView.setLayoutParams(logoParams);
                            logoView.setImageBitmap(splashView.logoBitmap);
                        }
                        ((Button) splashView.findViewById(R.id.splash_btn_skip)).setOnClickListener(splashView);
                        Button clickButton = (Button) splashView.findViewById(R.id.splash_btn_click);
                        // With a click URL, a non-empty button text makes the button visible and
                        // clickable; without text, the ad image itself takes clicks. Without a
                        // click URL, neither is clickable.
                        if (!TextUtils.isEmpty(splashView.clickUrl)) {
                            if (!TextUtils.isEmpty(splashView.buttonText)) {
                                clickButton.setText(splashView.buttonText);
                                clickButton.setVisibility(View.VISIBLE);
                                clickButton.setOnClickListener(splashView);
                            } else {
                                adView.setOnClickListener(splashView);
                            }
                        }
                    }
                } else {
                    // 首次启动显示用户协议
                    splash.protocolView = new ProtocolView(this);
                    ProtocolView protocolView = splash.protocolView;
                    // The agreement screen forces portrait orientation, and all three opt-in boxes
                    // start checked.
                    activityInstance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    protocolView.controller = splash;
                    protocolView.contentView = LayoutInflater.from(this).inflate(R.layout.g6, protocolView);
                    protocolView.mainView = protocolView.findViewById(R.id.protocol_main);
                    protocolView.bottomText = (TextView) protocolView.findViewById(R.id.protocol_bottom_txt);
                    protocolView.setProtocolText();
                    protocolView.bottomText.setMovementMethod(LinkMovementMethod.getInstance());
                    protocolView.improvementCheckBox = (CheckBox) protocolView.findViewById(R.id.protocol_cb_improment);
                    protocolView.improvementCheckBox.setChecked(true);
                    protocolView.t5CheckBox = (CheckBox) protocolView.findViewById(R.id.protocol_cb_t5);
                    protocolView.t5CheckBox.setText(R.string.mp);
                    protocolView.t5CheckBox.setChecked(true);
                    protocolView.floatWindowCheckBox = (CheckBox) protocolView.findViewById(R.id.protocol_cb_floatwindow);
                    protocolView.floatWindowCheckBox.setText(R.string.nm);
                    protocolView.floatWindowCheckBox.setChecked(true);
                    // After an earlier launch, the improvement box is hidden when the user has
                    // already joined, with join_plan defaulting to true. Before any launch, the T5
                    // box is hidden when the engine is already installed, and it is always hidden
                    // when the engine is unsupported.
                    if (VersionManager.getInstance().hasLaunched) {
                        boolean joinedPlan = false;
                        AppPreferences planPrefs = AppPreferences.getInstance();
                        if (planPrefs != null) {
                            planPrefs.open();
                            joinedPlan = planPrefs.getBoolean("join_plan", true);
                            planPrefs.close();
                        }
                        if (joinedPlan) {
                            protocolView.improvementCheckBox.setVisibility(View.GONE);
                        }
                    } else if (WebCoreManager.getInstance().isZeusInstalled(this)) {
                        protocolView.t5CheckBox.setVisibility(View.GONE);
                    }
                    if (!WebCoreManager.isZeusSupported()) {
                        protocolView.t5CheckBox.setVisibility(View.GONE);
                    }
                    protocolView.acceptButton = (Button) protocolView.findViewById(R.id.protocol_btn_accept);
                    protocolView.acceptButton.setOnClickListener(protocolView);
                    splash.protocolView.setEventListener(new ProtocolAcceptListener(splash));
                }
                // 超过15天重新拉取闪屏配置
                if (System.currentTimeMillis() - splash.splashPrefs.getLastCheckTime() > 1296000000L) {
                    splash.splashPrefs.setLastCheckTime(System.currentTimeMillis());
                    TaskExecutor.execute(new SplashConfigTask(splash));
                }
                View view = this.splashController.getView();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(view, params);
            } else {
                /** 夜间模式默认主题设置 */
                isReadyToShow = true;
                SkinManager.getInstance();
                if (SkinManager.isNightMode(this)) {
                    rootView.setBackgroundColor(0xFF343639);
                } else {
                    rootView.setBackgroundColor(Color.WHITE);
                }
            }
        } else {
            /** 夜间模式默认主题设置 */
            isReadyToShow = true;
            SkinManager.getInstance();
            if (SkinManager.isNightMode(this)) {
                rootView.setBackgroundColor(0xFF343639);
            } else {
                rootView.setBackgroundColor(Color.WHITE);
            }
        }

        setContentView(rootView);

        storageChecker = DeviceStorage.getInstance();
        // Storage below 5 * 1024, in DeviceStorage's units, shows only a dialog. The frame
        // receiver, skin setup and event listener are then skipped, and onResume does no startup
        // work.
        isLowStorage = DeviceStorage.getAvailableSpace() < 5 * 1024;

        if (isLowStorage) {
            ConfirmDialog alertDialog = new ConfirmDialog(this);
            alertDialog.setTitle(R.string.dy);
            alertDialog.setMessage(R.string.jw);
            alertDialog.setPositiveBtn(R.string.dl, new LowStorageListener(this));
            alertDialog.apply();
            alertDialog.show();
        } else {
            // The receiver reacts to connectivity, date, engine-install, screen-off, low-storage
            // and locale broadcasts. onDestroy unregisters it.
            frameReceiver = new BdFrameReceiver();
            IntentFilter frameIntentFilter = new IntentFilter();
            frameIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            frameIntentFilter.addAction(Intent.ACTION_DATE_CHANGED);
            frameIntentFilter.addAction("baidu.inter.intent.ZEUS_INSTALL_SUCCESS");
            frameIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            frameIntentFilter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            frameIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
            registerReceiver(frameReceiver, frameIntentFilter);
            SkinManager skinProxy = SkinManager.getInstance();
            if (SkinManager.isNightMode(this)) {
                // Theme mode 2 is used in night mode and 1 otherwise, then the skin is applied.
                skinProxy.themeMode = 2;
            } else {
                skinProxy.themeMode = 1;
            }
            SkinManager.applySkin(this);
            // The skin treats the engine as enabled only when both the plugin preference and the
            // plugin itself say so.
            SkinManager.getInstance().zeusEnabled = PluginPrefs.isZeusEnabled(PluginCenter.getInstance().zeusPlugin.context)
                    && PluginCenter.getInstance().zeusPlugin.isEnabled();
            SailorEventCenter.getInstance().listener = new SailorEventListener(this);
        }
    }

    DeviceStorage storageChecker;

    @Override
    protected void onDestroy() {
        // killProcess ends this process, so super.onDestroy and the cleanup below run only when
        // shouldKillProcess is false.
        if (shouldKillProcess) {
            AppPreferences sp = AppPreferences.getInstance();
            sp.updateSession();
            long sessionStartTime = sp.sessionStartTime;
            AppPreferences.getInstance().sessionStartTime = 0L;
            // The previous launch source is read before the current one is saved, so the upload
            // reports the prior value together with the session start time.
            int lstFrom = sp.getLaunchFrom();
            sp.saveLaunchFrom(sp.launchFrom);

            // 开启上传时才上报启动信息
            if (sp.isPlanJoined() && SwitchConfig.getInstance().isStatEnabled()) {
                Intent i = new Intent();
                i.setClass(getApplicationContext(), BdUploadService.class);
                i.setAction("service.action.upload.info");
                i.putExtra("sp", sessionStartTime);
                i.putExtra("lst_from", lstFrom);
                i.putExtra("language", ChannelUtils.getLanguage());
                getApplicationContext().startService(i);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        super.onDestroy();

        CleanToolMonitor.stop();
        VideoPlayerLauncher launcher = VideoPlayerLauncher.getInstance();
        // Releases whichever player kind was in use: kind 1 removes the float view and kind 0
        // releases the built-in player.
        if (launcher.playerKind == 1) {
            CyberVideoController.getInstance().removeFloatView();
        } else if (launcher.playerKind == 0) {
            OriginalPlayer.getInstance().release();
        }
        if (frameReceiver != null) {
            unregisterReceiver(frameReceiver);
            frameReceiver = null;
        }

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        /** 文件上传 */
        if (null != fileUploadCallback) {
            // A still-pending upload callback gets null, so the page is not left waiting.
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }

        if (cursor != null)
            cursor.close();

        NaviManager.getInstance().release();
        NetworkUtil.getInstance(this);
        DownloadManager.release(false);
        VersionManager.getInstance();
        // The static instance field is cleared after getInstance is called.
        VersionManager.instance = null;
        BWebKitFactory.destroy();
        LaunchStats.getInstance();
        LaunchStats.reset();
        CleanService.getInstance().stop();
        ContentManager.getInstance().release();
        if (cleanupTaskA != null) {
            cleanupTaskA.release();
        }
        if (cleanupTaskB != null) {
            cleanupTaskB.release();
        }
        BdMainView.setShowTipSp(false);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        try {
            boolean handlerResult = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (splashController != null && splashController.getView() != null &&
                        splashController.getView().dispatchKeyEvent(event)) {
                    return true;
                }
                if (BrowserActivity.frame == null) {
                    System.exit(0);
                    return true;
                }

                if (!BrowserConfig.frameReady) {
                    // Before the frame is ready, an external launch exits directly; any other
                    // launch goes through the exit prompt.
                    handleExit(isExternalLaunch() ? false : true, false);
                    return true;
                }

                ScreenScale.getInstance();
                if (ScreenScale.handleKey(keyCode, event)) {
                    return true;
                }
                if (clearSearchFocus()) {
                    return true;
                }

                if (PopupPanel.getInstance(BrowserActivity.this).hide()) {
                    return true;
                }
                // Back is consumed whenever a custom view exists, but the view is closed only when
                // the current tab has an explore view.
                if (customView != null) {
                    if (BrowserActivity.frame.currentTab != null &&
                            BrowserActivity.frame.currentTab.exploreView != null) {
                        exitCustomView();
                    }
                    return true;
                }

                if (BrowserActivity.frame.currentTab != null &&
                        BrowserActivity.frame.currentTab.exploreView != null &&
                        BrowserActivity.frame.currentTab.exploreView.hideCustomView()) {
                    return true;
                }

                if (BrowserActivity.frame.mainLayout.getToolbar().menu != null
                        && BrowserActivity.frame.mainLayout.getToolbar().menu.state.showing) {
                    BrowserActivity.frame.hideToolbarMenu();
                    return true;
                }
                if (BrowserActivity.frame.clearMenuFocus != null &&
                        BrowserActivity.frame.clearMenuFocus.hidePopMenu()) {
                    return true;
                }

                if (BrowserActivity.frame.dismissDialogs()) {
                    return true;
                }
                if (BrowserActivity.frame.hideFloatPanels()) {
                    return true;
                }

                if (BrowserActivity.frame.searchBoxManager.hide()) {
                    return true;
                }

                if (BrowserActivity.frame != null) {
                    FrameController f = BrowserActivity.frame;

                    backHandling: {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            WebCoreManager.getInstance();
                            // When the engine is loaded and the page leaves native fullscreen,
                            // that alone consumes the key.
                            if (WebCoreManager.isZeusLoaded() && f.currentTab != null
                                    && f.currentTab.exploreView != null
                                    && f.currentTab.exploreView.notifyNativeExitFullScreenIfNeeded(1)) {
                                handlerResult = true;
                                break backHandling;
                            }
                        }
                        // An open file chooser receives null, so the page's upload request is
                        // answered before the chooser closes.
                        if (keyCode == KeyEvent.KEYCODE_BACK && f.isChoosingFile) {
                            if (f.uploadCallback != null) {
                                f.uploadCallback.onReceiveValue(null);
                            }
                            f.closeFileChooser();
                            handlerResult = true;
                        } else if (f.videoFullscreen != null && f.videoFullscreen.isShowing()) {
                            f.exitVideoFullscreen();
                            f.videoFullscreen.exit();
                            handlerResult = true;
                        }
                    }
                    if (handlerResult) {
                        return true;
                    }
                }

                final FrameController rFrame = BrowserActivity.frame;
                if (!rFrame.closePanels(true)) {
                    // In tab state 2, back closes an open text-selection dialog before going back
                    // in history. With no history, an external launch exits and any other launch
                    // returns home.
                    if (rFrame.currentTab.state == 2) {
                        if (rFrame.canGoBack()) {
                            ClearMenuFocus clearMenu = rFrame.clearMenuFocus;
                            if (clearMenu != null && clearMenu.getSelectDialog() != null
                                    && clearMenu.getSelectDialog().getVisibility() == View.VISIBLE) {
                                if (clearMenu.getWebView() != null) {
                                    clearMenu.getWebView().completeSelection();
                                }
                                rFrame.clearMenuFocus.hideSelectDialog();
                            } else {
                                rFrame.goBack();
                            }
                        } else {
                            if (isExternalLaunch()) {
                                handleExit(false, false);
                            } else {
                                rFrame.backToHome();
                            }
                        }
                        return true;
                    }
                    if (ContentOverlay.getInstance().showing) {
                        ContentOverlay.getInstance().hide();
                        return true;
                    }
                    // In state 0, back asks to exit; other states only consume the key.
                    if (rFrame.currentTab.state == 0) {
                        handleExit(true, false);
                    }
                    return true;
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (!BrowserConfig.frameReady) {
                    return true;
                }
                ScreenScale.getInstance();
                if (ScreenScale.handleKey(keyCode, event)) {
                    return true;
                }

                if (BrowserActivity.frame != null) {
                    // In fullscreen the title bar is shown first, so the search opens in a visible
                    // bar with the current title keyword.
                    if (BrowserConfig.fullScreen) {
                        BrowserActivity.frame.showTitleBar();
                    }
                    BrowserActivity.frame.mainLayout.contentLayer
                            .openSearch(BrowserActivity.frame.mainLayout.contentLayer.searchBox.titleBar.titleState.keyword,
                                    SearchBoxType.TYPE_NORMAL);
                }
                return true;
            }
            // Mode 1 keeps normal volume keys. Mode 2 scrolls the page and mode 3 switches tabs,
            // down going to the previous and up to the next. While music plays, false is returned
            // so the system changes the volume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (AppPreferences.getInstance().volumeKeyMode == 1) {
                    return super.onKeyDown(keyCode, event);
                } else if (AppPreferences.getInstance().volumeKeyMode == 2) {

                    final AudioManager am = (AudioManager) this.
                            getSystemService(Context.AUDIO_SERVICE);
                    if (am.isMusicActive()) {
                        return false;
                    }
                    // Scrolling happens only when the tab's state is not 0.
                    if (BrowserActivity.frame.currentTab.state != 0) {
                        final BdExploreView webview = BrowserActivity.frame.currentTab.exploreView;
                        if (webview != null) {
                            webview.pageDown(false);
                        }
                    }
                } else if (AppPreferences.getInstance().volumeKeyMode == 3) {
                    final AudioManager am = (AudioManager) this.
                            getSystemService(Context.AUDIO_SERVICE);
                    if (am.isMusicActive()) {
                        return false;
                    }
                    BrowserActivity.frame.closePanels(true);
                    BrowserActivity.frame.switchTab(false);
                }
                return true;

            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (AppPreferences.getInstance().volumeKeyMode == 1) {
                    return super.onKeyDown(keyCode, event);
                } else if (AppPreferences.getInstance().volumeKeyMode == 2) {

                    final AudioManager am = (AudioManager) this.
                            getSystemService(Context.AUDIO_SERVICE);
                    if (am.isMusicActive()) {
                        return false;
                    }
                    if (BrowserActivity.frame.currentTab.state != 0) {
                        final BdExploreView webview = BrowserActivity.frame.currentTab.exploreView;
                        if (webview != null) {
                            webview.pageUp(false);
                        }
                    }
                } else if (AppPreferences.getInstance().volumeKeyMode == 3) {
                    final AudioManager am = (AudioManager) this.
                            getSystemService(Context.AUDIO_SERVICE);
                    if (am.isMusicActive()) {
                        return false;
                    }
                    BrowserActivity.frame.closePanels(true);
                    BrowserActivity.frame.switchTab(true);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        try {
            // After back, focus returns to the web view when the tab's state is not 0.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (!BrowserConfig.frameReady) {
                    return true;
                } else {
                    if (frame.currentTab.state != 0) {
                        final BdExploreView wv = frame.currentTab.exploreView;
                        if (wv != null) {
                            wv.requestFocus();
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                // In modes 2 and 3 the key-up is consumed as well, matching the key-down that was
                // handled.
                if (AppPreferences.getInstance().volumeKeyMode == 2) {
                    return true;
                } else if (AppPreferences.getInstance().volumeKeyMode == 3) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (AppPreferences.getInstance().volumeKeyMode == 2) {
                    return true;
                } else if (AppPreferences.getInstance().volumeKeyMode == 3) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // Event 10 is dispatched on every menu key-up, even before the frame is ready.
                EventCenter.getInstance().dispatch(10);
                // 其它情况下，弹出主菜单的事件处理.
                if (!BrowserConfig.frameReady) {
                    return true;
                } else {
                    // The menu controller, screen scale, an open popup panel and a float view with
                    // children each consume the key first. Only otherwise does the toolbar menu
                    // close and the main menu toggle.
                    if (frame.getMenuController() != null) {
                        if (frame.getMenuController().handleMenuKey()) {
                            return true;
                        }
                    }
                    ScreenScale.getInstance();
                    if (ScreenScale.handleKey(keyCode, event)) {
                        return true;
                    } else if (PopupPanel.getInstance(this).showing) {
                        return true;
                    }

                    final BdFloatView fv = (BdFloatView) FloatViewManager
                            .getInstance().getFloatView(this);
                    if (fv != null && fv.getChildCount() > 0) {
                        return true;
                    }

                    if (frame != null) {
                        frame.hideToolbarMenu();
                        frame.toggleMainMenu();
                        if (BrowserConfig.fullScreen) {
                            frame.showTitleBar();
                        }
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 内存不足时释放各个标签页占用的内存。
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log("onLowMemory()");
        if (BrowserActivity.frame != null) {
            FrameController f = BrowserActivity.frame;
            for (final TabWindow oneTab : f.tabList) {
                if (oneTab.exploreView != null) {
                    oneTab.exploreView.freeMemory();
                }
            }
            if (f.currentTab != null &&
                    f.currentTab.exploreView != null) {
                final SubjectWebView webview = f.currentTab.exploreView.getCurWebView();
                if (webview != null) {
                    webview.freeMemory();
                }
            }
        }
        System.gc();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extrabundle = null;

        try {
            /** 处理来自双核的Intent */
            boolean fromDualCore;
            if (MimeHandler.isDualCoreIntent(intent)) {
                final Uri data = intent.getData();
                if (data != null) {
                    final String url = encodeSpaces(data.toString());
                    if (!TextUtils.isEmpty(url)) {
                        FrameController.instance.currentTab.prepareNewLoad();
                        FrameController.instance.openUrl(url);
                        DownloadManager.getInstance().dismissNotification();
                    }
                }
                fromDualCore = true;
            } else {
                fromDualCore = false;
            }
            final String extraAction = intent.getStringExtra("ACTION");
            if (!TextUtils.isEmpty(extraAction) && extraAction.equals("ViewDownload")) {
                EventCenter.getInstance().dispatch(1300);
                FrameController.instance.showDownloads();
                StatGate.getStartSource(intent);
            }
            if (fromDualCore) {
                return;
            }

            if (DefaultBrowserHelper.handleDefaultResult(intent, this)) {
                DefaultBrowserHelper.isDefaultBrowser(activityInstance);
                return;
            }

            // setIntent makes later getIntent calls see this intent. isNewIntent stays true while
            // it is routed, which lets QR actions start the scanner, and the finally block resets
            // it.
            setIntent(intent);

            extrabundle = intent.getExtras();
            BrowserConfig.isNewIntent = true;
            VideoPlayerConfig.newIntentReceived = true;

            resolveLaunchType();

            handleIntent(intent);

            /** 如果有打开 subjectUrl */
            if (extrabundle != null && extrabundle.getString("SUBJECT_SELECT_URL") != null) {
                int type = extrabundle.getInt("SUBJECT_SELECT_URL_TYPE");
                String skinUrl = extrabundle.getString("SUBJECT_SELECT_URL");
                if (skinUrl == null) {
                    return;
                }
                if (type == 0) {
                    if (skinUrl.indexOf("://") == -1) {
                        try {
                            final URL url
                                = new URL(frame.currentTab.exploreView.getUrl());
                            skinUrl = url.getProtocol()
                                        + "://" + url.getHost() + skinUrl;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    openUrlInFrame(skinUrl);
                    return;
                }
                if (type == 1) {
                    frame.openMarketUrl(skinUrl);
                }
                return;
            }
            if (intent != null) {
                String action = intent.getAction();
                // handleIntent filled pendingNotification from this same intent, so the
                // notification page is launched within this call and then cleared.
                if (action != null && action.endsWith("baidu.intent.action.NOTIFICATION")) {
                    if (null != pendingNotification) {
                        final Intent notificationIntent = new Intent(
                                this, WebContentActivity.class);
                        notificationIntent.putExtra(
                                "com.android.notification.ReplaceId",
                                pendingNotification.getReplaceId());
                        notificationIntent.putExtra(
                                "com.android.notification.PackageName",
                                pendingNotification.getPkgName());
                        notificationIntent.putExtra(
                                "com.android.notification.AppId",
                                pendingNotification.getAppId());
                        notificationIntent.putExtra(
                                "com.android.notification.Url",
                                pendingNotification.getUrl());

                        startActivity(notificationIntent);
                    }
                    pendingNotification = null;
                }
            }
            if (BrowserActivity.frame != null && FrameController.getSuggestionPanel() != null) {
                FrameController.getSuggestionPanel().hide();
            }
            if (BrowserActivity.frame != null) {
                frame.refreshOnNewIntent();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            BrowserConfig.isNewIntent = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            HomeManager.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Events 1401 and 1422 are dispatched and the current tab pauses only when a frame exists.
        if (BrowserActivity.frame != null) {
            EventCenter.getInstance().dispatch(1401);
            EventCenter.getInstance().dispatch(1422);
            FrameController f = BrowserActivity.frame;
            if (f.currentTab != null) {
                f.currentTab.onPause();
            }
        }

        try {
            // Platform notifications are turned off only if they were enabled; any throwable here
            // is logged.
            if (WebCoreManager.getInstance().platformNotificationsEnabled) {
                SubjectWebView.disablePlatformNotifications();
                ExplorerLifecycleHelper.getInstance(this).pause();
            }
        } catch (Throwable e) {
            Logger.log("printStackTrace:", e);
        }

        if (BrowserActivity.frame != null) {
            if (BrowserActivity.frame.currentTab != null) {
                BrowserActivity.frame.currentTab.setActivityState(0);
            }
        }

        // Message 263 reaches BrowserHandler 100 ms after the pause.
        uiHandler.sendEmptyMessageDelayed(263, 100L);

        if (mainPageActive) {
            StatManager.getInstance().endSession();
        }
        CleanToolFloatWindowService2.hide(this);
    }

    @Override
    protected void onRestart() {
        // The task is notified before the framework's own restart handling.
        if (cleanupTaskA != null) {
            cleanupTaskA.onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        try {
            ChannelUtils.update(false);
            super.onResume();
            CardRefresher.getInstance().onResume();

            if (BrowserActivity.frame != null && BrowserActivity.frame.currentTab != null) {
                BrowserActivity.frame.currentTab.setActivityState(1);
            }
            // the brightness the settings keep, else the system's
            SharedPreferences brightnessPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The saved level is applied only when brightness recording is on; otherwise -1 leaves
            // the system brightness.
            DeviceUtils.setBrightness(this, brightnessPrefs.getBoolean("is_record_brightness", false)
                    ? brightnessPrefs.getInt("brightness_level", -1) : -1.0F);
            AppPreferences.getInstance();
            AppPreferences.refresh();
            if (isPushLaunch) {
                LaunchStats statManager = LaunchStats.getInstance();
                statManager.reportPushLaunch();
                isPushLaunch = false;
            }

            // All resume work below is skipped on low storage.
            if (!isLowStorage) {
                // Runs only until startupLoader exists. Type 2 posts message 4096 after 200 ms and
                // type 1 after 20 ms, with any earlier 4096 removed first so only one stays
                // queued. Every other type starts the loader and sends 2048 at once.
                if (startupLoader == null) {
                    DownloadManager.init(this);
                    if (this.launchType == 2) {
                        uiHandler.removeMessages(4096);
                        uiHandler.sendEmptyMessageDelayed(4096, 200L);
                    } else if (this.launchType == 1) {
                        uiHandler.removeMessages(4096);
                        uiHandler.sendEmptyMessageDelayed(4096, 20L);
                    } else {
                        startupLoader = new StartupLoader(this);
                        startupLoader.start();
                        uiHandler.sendEmptyMessage(2048);
                    }
                }
                // register this when resuming.
                if (WebCoreManager.getInstance().platformNotificationsEnabled) {
                    ExplorerLifecycleHelper.getInstance(this).resume();
                    SubjectWebView.enablePlatformNotifications();
                }

                if (pendingInstall) {
                    pendingInstall = false;
                    installUpdate();
                }
                if (BdT5CallBack.sShowUserPromtDialog) {
                    BdT5CallBack.showUserPromtDialog(this);
                }
                if (frame != null) {
                    TabWindow tab = frame.currentTab;
                    if (tab != null) {
                        FrameController f = frame;
                        if (f.currentTab != null &&
                                f.currentTab.state != 0) {
                            f.currentTab.onResume();
                        }
                        boolean myBrowserAction = true;
                        // Event 1400 is dispatched only when the tab is active and in NORMAL mode.
                        // An active tab in another mode, or an inactive tab, dispatches nothing.
                        if (tab.isActive()) {
                            if (tab.isActive()) {
                                if (tab.mode == TabMode.NORMAL) {
                                    myBrowserAction = false;
                                }
                            } else {
                                myBrowserAction = false;
                            }
                            if (!myBrowserAction) {
                                EventCenter.getInstance().dispatch(1400);
                            }
                        }
                    }
                }
                /** 当后台将浏览器浏览页打开的页面关闭时，显示状态栏恢复全屏状态的处理 */
                if (frame != null && frame.currentTab != null &&
                        frame.currentTab.state == 0) {
                    if (!AppPreferences.getInstance().fullScreenWithNotifyBar && BrowserConfig.fullScreen) {

                        Window w = activityInstance
                                .getWindow();
                        if (w != null) {
                            w.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        }
                    }
                }
                if (frame != null && frame.currentTab != null &&
                        frame.currentTab.state == 2) {
                    // The clean tool's float window appears in tab state 2 unless it is disabled.
                    if (!CleanToolConfig.getInstance().floatWindowDisabled) {
                        CleanToolFloatWindowService2.show(this);
                    }
                }
                if (BrowserConfig.resumeCounter > 0) {
                    BrowserConfig.resumeCounter = 0;
                }
                // The ad URL saved by resolveLaunchType is opened once here and then cleared.
                if (!TextUtils.isEmpty(pendingAdUrl)) {
                    frame.openUrlWithReferer(pendingAdUrl, null);
                    pendingAdUrl = null;
                }
                new ClipboardBar(this).check();
            }
        } catch (Throwable e) {
            Logger.log("printStackTrace:", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (startupLoader != null) {
            StatManager.getInstance().startSession();
            DebugMonitor.check();
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            CardRefresher.getInstance().onStop();
            // A fullscreen custom view is closed whenever the activity stops.
            exitCustomView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 合并热门新闻并按服务端id去重，最多保存20条
        CardDataCache cardData = CardDataCache.getInstance();
        List list = new ArrayList();
        // Both hot-news sources come from key -1: the cached list and the first card's data.
        List<NewsCardData.BdContentNewsModel> hotNews = cardData.newsLists.get(-1);
        List data;
        if (cardData.cards.get(-1) != null && cardData.cards.get(-1).get(0) != null) {
            data = ((NewsCardData) cardData.cards.get(-1).get(0)).getData();
        } else {
            data = null;
        }
        if (hotNews != null || data != null) {
            Set set = new HashSet();
            if (hotNews != null) {
                list.addAll(hotNews);
                // Only items from the second source are checked against the server ids of the
                // first, so duplicates within one source stay. For example, 15 cached items and 10
                // card items sharing 3 ids give 22 items; after sorting, the first 20 are saved.
                for (int i = 0; i < hotNews.size(); i++) {
                    set.add(hotNews.get(i).getServerId());
                }
            }
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    if (!set.contains(((NewsCardData.BdContentNewsModel) data.get(i)).getServerId())) {
                        list.add(data.get(i));
                    }
                }
            }
            ContentDataUtils.sortNews(list);
            if (list.size() < 20) {
                ContentDataUtils.save(ContentDataUtils.getFile("%s/list_hot_news_bean_%s.bean"), list);
            } else {
                ContentDataUtils.save(ContentDataUtils.getFile("%s/list_hot_news_bean_%s.bean"),
                        new ArrayList(list.subList(0, 20)));
            }
        }
    }

    /**
     * Clears the right-page add-view flag when a frame exists, then saves the home card data to
     * files unless a save happened recently. Afterwards it runs onDestroy's release steps
     * directly, including the process kill when shouldKillProcess is set.
     */
    public final void persistHomeData() {
        try {
            if (frame != null) {
                SharedPreferences.Editor edit = PreferenceManager
                        .getDefaultSharedPreferences(BrowserActivity.this)
                        .edit();
                edit.putBoolean("key_is_show_home_right_page_add_view",
                        false);
                BasePreferences.commitEditor(edit, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CardDataCache cardData = CardDataCache.getInstance();
        boolean save = false;
        long now = System.currentTimeMillis();
        long dur = now - CardDataCache.lastSaveTime;
        // When the last save time is strictly between 0 and 120000 ms (two minutes) ago, the time
        // moves to now and nothing is written. Otherwise all five files are written.
        if (0L < dur && dur < 120000L) {
            CardDataCache.lastSaveTime = now;
        } else {
            save = true;
        }
        if (save) {
            Long startTime = System.currentTimeMillis();
            Log.i("HomeDataSave", "save1");
            File file = ContentDataUtils.getFile("%s/content_card_bean_%s.bean");
            Map<Integer, Object> temp = new HashMap<Integer, Object>();
            // The cards collection is copied key by key into a HashMap before it is saved.
            for (int i = 0; i < cardData.cards.size(); i++) {
                temp.put(cardData.cards.keyAt(i), cardData.cards.get(cardData.cards.keyAt(i)));
            }
            ContentDataUtils.save(file, temp);
            Log.i("HomeDataSave", "save2");

            File newsFile = ContentDataUtils.getFile("%s/list_news_bean_%s.bean");
            ContentDataUtils.save(newsFile, cardData.newsLists);

            Log.i("HomeDataSave", "save3");
            File lotteryNewsFile = ContentDataUtils.getFile("%s/list_lottery_news_bean_%s.bean");
            ContentDataUtils.save(lotteryNewsFile, cardData.lotteryNews);

            Log.i("HomeDataSave", "save4");
            File pictureFile = ContentDataUtils.getFile("%s/list_picture_bean_%s.bean");
            ContentDataUtils.save(pictureFile, cardData.pictures);

            Log.i("HomeDataSave", "save5");
            File videoFile = ContentDataUtils.getFile("%s/list_video_bean_%s.bean");
            ContentDataUtils.save(videoFile, cardData.videos);

            Log.i("HomeDataSave", "save6");

            Log.i("HomeDataSave", "save Data time =" + (System.currentTimeMillis() - startTime.longValue()));
        }
        onDestroy();

    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // compatDefClicked is always false, so the result is whatever the superclass returns.
        boolean compatDefClicked = false;
        final boolean retval = super.onTouchEvent(event);
        return compatDefClicked || retval;
    }
}
