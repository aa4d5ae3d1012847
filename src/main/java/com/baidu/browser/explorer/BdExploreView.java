package com.baidu.browser.explorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.browser.webpool.LoadMode;
import com.baidu.browser.webpool.PoolWebView;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BWebBackForwardList;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.framework.TabWindow;
import com.baidu.webkit.sdk.BDownloadListener;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.webkit.sdk.BWebView;
import com.baidu.webkit.sdk.BWebViewClient;

/**
 * A tab's web page area: it holds the tab's web view and is driven like one. The tab loads a
 * page with {@link #loadUrl(String)} and moves through history with {@link #goBack()} and
 * {@link #goForward()}; it hears how a load goes through the clients it sets
 * ({@link #setWebViewClient(BWebViewClient)}: page started and finished, errors;
 * {@link #setWebChromeClient(BWebChromeClient)}: progress and the page title), which this view
 * calls after it has noted the page's state itself.
 */
public class BdExploreView extends BdWebPoolView {

    public Context mContext;

    /** The web view showing the tab's pages. */
    public PoolWebView mCurWebView;

    /** The pool's web view shown in front. */
    public PoolWebView mForegroundWebView;

    /** Covers the web view from a page's start to its first picture (without the own core). */
    private final View maskView;

    /** True once the page shown has finished loading. */
    public boolean isPageFinished;

    /** The page's text selection and long-press menus. */
    private final TextSelectionController webSelector;

    /** The tab's clients, told after this view has noted each event. */
    private BWebViewClient webViewClient;
    private BWebChromeClient webChromeClient;

    /** A full-screen view a page shows (such as a video), with its close callback. */
    private View customView;
    private BWebChromeClient.BCustomViewCallback customViewCallback;

    /** The history index of the page shown, as checkIndex last read it. */
    private int curIndex = -1;

    /** The page mode, an ExplorerSettings mode. */
    private int curMode;
    private long lastVisitTime;
    private boolean invokedByExternal;

    /** Text selection state of the page, set by the long-press menus. */
    private boolean extendSelection;
    private boolean selectingText;
    private boolean touchSelection;
    private boolean shiftPressed;
    private boolean selectionWordMode;

    /** The scale a zoom gesture started from. */
    private float beginScale = 1f;

    public BdExploreView(Context context) {
        super(context);
        mContext = context;
        mCurWebView = new PoolWebView(context);
        mForegroundWebView = mCurWebView;
        SettingsManager.getInstance().observe(mCurWebView);
        mCurWebView.setWebViewClient(new BWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(BWebView view, String url) {
                return webViewClient != null && webViewClient.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(BWebView view, String url, Bitmap favicon) {
                isPageFinished = false;
                waitForPicture();
                if (webViewClient != null) {
                    webViewClient.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(BWebView view, String url) {
                isPageFinished = true;
                if (webViewClient != null) {
                    webViewClient.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(BWebView view, int errorCode, String description,
                    String failingUrl) {
                if (webViewClient != null) {
                    webViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        mCurWebView.setWebChromeClient(new BWebChromeClient() {
            @Override
            public void onProgressChanged(BWebView view, int newProgress) {
                if (webChromeClient != null) {
                    webChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(BWebView view, String title) {
                if (webChromeClient != null) {
                    webChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onShowCustomView(View view, BCustomViewCallback callback) {
                hideCustomView();
                customView = view;
                customViewCallback = callback;
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (webChromeClient != null) {
                    webChromeClient.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        addView(mCurWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setBackgroundColor(android.graphics.Color.WHITE);
        maskView.setVisibility(GONE);
        addView(maskView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A link that turns out to be a file goes to the downloads, a video to the player.
        final DownloadEventListener downloads = new DownloadEventListener(this);
        mCurWebView.setDownloadListener(new BDownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                downloads.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                // the address was a file: its tab shows what it showed before
                FrameController frame = FrameController.instance;
                if (frame != null) {
                    for (TabWindow tab : frame.tabList) {
                        if (tab.exploreView == BdExploreView.this) {
                            tab.onFileLoaded();
                        }
                    }
                }
            }

            @Override
            public void onDownloadFlash(String url) {
                downloads.onDownloadFlash(url);
            }

            @Override
            public void onPlayVideo(String url) {
                downloads.onPlayVideo(url);
            }
        });
        webSelector = new TextSelectionController(this);
    }

    /** Touches on the page also go to the selection's gestures (long press, tap). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        webSelector.gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /** A page starts: it shows once its first picture is drawn (NewPictureListener). */
    private void waitForPicture() {
        mCurWebView.setWebViewIsReady(false);
        mCurWebView.setPictureListener(new NewPictureListener(this));
        if (BdWebPoolView.INVISIBLE_CURWEBVIEW) {
            mCurWebView.setVisibility(INVISIBLE);
        }
        if (!WebCoreManager.isZeusLoaded()) {
            maskView.setVisibility(VISIBLE);
        }
    }

    public void hideMaskView() {
        maskView.setVisibility(GONE);
    }

    /** Shows the drawn web view in front in place of foreground, once it is ready. */
    public void switchWebViewDelay(final PoolWebView foreground, final PoolWebView view) {
        post(new Runnable() {
            @Override
            public void run() {
                if (view.isWebViewReady()) {
                    if (foreground != null && foreground != view) {
                        foreground.setVisibility(INVISIBLE);
                    }
                    view.setVisibility(VISIBLE);
                    mForegroundWebView = view;
                }
            }
        });
    }

    public TextSelectionController getWebSelector() {
        return webSelector;
    }

    public void setWebViewClient(BWebViewClient client) {
        webViewClient = client;
    }

    public void setWebChromeClient(BWebChromeClient client) {
        webChromeClient = client;
    }

    /**
     * A link to another app (tel:, mailto:, market:, intent:): it opens there once the user
     * confirms; an intent: link opens the address it carries.
     */
    public void showOpenExternalDialog(String url) {
        String target = url;
        if (url.startsWith("intent:")) {
            try {
                Uri data = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).getData();
                if (data == null) {
                    return;
                }
                target = data.toString();
            } catch (java.net.URISyntaxException e) {
                return;
            }
        }
        ConfirmDialog dialog = new ConfirmDialog(mContext);
        dialog.setTitle(R.string.open_external);
        dialog.setMessage(target);
        dialog.setPositiveBtn(R.string.dl, new OpenExternalClickListener(this, target, null));
        dialog.setNegativeBtn(R.string.ct, null);
        dialog.apply();
        dialog.show();
    }

    /**
     * The page reader (subject) over the page shown: the page's body is fetched, then the reader
     * opens with it for a result (32768, which BrowserActivity takes).
     */
    public void openReader(final android.app.Activity activity) {
        final String url = getUrl();
        if (url == null) {
            return;
        }
        com.baidu.global.util.task.TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String content;
                try {
                    String html = decodePage(SaveWebpageWorker.fetch(url));
                    java.util.regex.Matcher body = java.util.regex.Pattern.compile("<body[^>]*>(.*)</body>",
                            java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(html);
                    content = body.find() ? body.group(1) : html;
                } catch (java.io.IOException e) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivityForResult(new Intent(activity, subject.class)
                                .putExtra("Content", content).putExtra("Mimetype", "text/html")
                                .putExtra("Encoding", "utf-8").putExtra("url", url), 32768);
                    }
                });
            }
        });
    }

    /** The page's text in the charset its meta tag names, else UTF-8. */
    private static String decodePage(byte[] bytes) throws java.io.UnsupportedEncodingException {
        java.util.regex.Matcher meta = java.util.regex.Pattern.compile(
                "<meta[^>]*charset\\s*=\\s*[\"']?([\\w.:-]+)", java.util.regex.Pattern.CASE_INSENSITIVE)
                .matcher(new String(bytes, "ISO-8859-1"));
        String charset = "UTF-8";
        try {
            if (meta.find() && java.nio.charset.Charset.isSupported(meta.group(1))) {
                charset = meta.group(1);
            }
        } catch (IllegalArgumentException e) {
            // an illegal charset name: the page is read as UTF-8
        }
        return new String(bytes, charset);
    }

    /**
     * Save page: the page's name and the folder (the downloads folder at first, the button
     * chooses another); OK saves the page there, after asking when it is saved there already.
     */
    public void showSaveWebpageDialog() {
        final SaveWebpageController controller = new SaveWebpageController(mContext, this, 1);
        controller.rootView = View.inflate(mContext, R.layout.savewebpage, null);
        controller.pathEdit = (android.widget.EditText) controller.rootView.findViewById(R.id.savewebpage_name);
        controller.pathText = (android.widget.TextView) controller.rootView.findViewById(R.id.savewebpage_path);
        controller.selectButton = (android.widget.ImageButton) controller.rootView
                .findViewById(R.id.imgbnt_savewebpage_select_path);
        controller.selectButton.setOnClickListener(controller);
        String title = getTitle() != null ? getTitle() : "page";
        controller.pathEdit.setText(title.replaceAll("[\\/:*?\"<>|]", "_"));
        controller.pathText.setText(com.baidu.browser.downloads.DownloadSettings.getInstance().savePath);
        controller.dialog = new ConfirmDialog(mContext);
        controller.dialog.setTitle(R.string.savewebpage);
        controller.dialog.setMyContentView(controller.rootView);
        controller.dialog.setPositiveBtn(R.string.dl, new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                String name = controller.pathEdit.getText().toString().trim();
                String path = controller.pathText.getText() + "/" + name;
                if (SaveWebpageController.isFile(path + ".html")) {
                    SaveWebpageController.showConfirmDialog(controller, path, name);
                } else {
                    SaveWebpageController.saveInBackground(controller, path, name, false);
                }
            }
        });
        controller.dialog.setNegativeBtn(R.string.ct, null);
        controller.dialog.apply();
        controller.dialog.show();
    }

    public SubjectWebView getCurWebView() {
        return mCurWebView;
    }

    public void loadUrl(String url) {
        mCurWebView.loadUrl(url);
    }

    public void reload() {
        mCurWebView.reload();
    }

    public void stopLoading() {
        mCurWebView.stopLoading();
    }

    public boolean canGoBack() {
        return mCurWebView.canGoBack();
    }

    public boolean canGoForward() {
        return mCurWebView.canGoForward();
    }

    public void goBack() {
        mCurWebView.goBack();
    }

    public void goForward() {
        mCurWebView.goForward();
    }

    /** Goes back in the page's history; unlike the frame's back, never to the home view. */
    public void goBackNotToHome() {
        if (mCurWebView.canGoBack()) {
            mCurWebView.goBack();
        }
    }

    /** Reads the history index of the page shown again. */
    public void checkIndex() {
        curIndex = mCurWebView.copyBackForwardList().getCurrentIndex();
    }

    public int getCurIndex() {
        return curIndex;
    }

    /** Whether the history entry at index is the page at url. */
    public boolean isContainUrl(int index, String url) {
        BWebBackForwardList list = mCurWebView.copyBackForwardList();
        return index >= 0 && index < list.getSize()
                && list.getItemAtIndex(index).getUrl().equals(url);
    }

    /** Shows the given load progress, as the page's own progress would. */
    public void setCurProgress(int progress) {
        if (webChromeClient != null) {
            webChromeClient.onProgressChanged(mCurWebView, progress);
        }
    }

    /**
     * A link answered with a video: it plays in the video player, and true is returned. Any other
     * file is left to download (false).
     */
    public boolean openVideoOnDownloadStart(String url, String userAgent, String disposition,
            String mimeType, long size) {
        if (mimeType == null || !mimeType.startsWith("video/")) {
            return false;
        }
        VideoPlayerLauncher.getInstance().play(url, -1);
        return true;
    }

    /** A page the web pool loaded ahead can be gone to; pages load when asked for here. */
    public boolean canGoPreloaded() {
        return false;
    }

    public LoadMode getLoadMode() {
        return LoadMode.LOAD_NORMAL;
    }

    public String getUrl() {
        return mCurWebView.getUrl();
    }

    public String getTitle() {
        return mCurWebView.getTitle();
    }

    public boolean isPageFinished() {
        return isPageFinished;
    }

    /** The tab shows its home view again: the page stops loading. */
    public void goHomeMode() {
        mCurWebView.stopLoading();
    }

    public boolean pageUp(boolean top) {
        return mCurWebView.pageUp(top);
    }

    public boolean pageDown(boolean bottom) {
        return mCurWebView.pageDown(bottom);
    }

    public void freeMemory() {
        mCurWebView.freeMemory();
    }

    /** A foreground tab's page runs; a background tab's page is paused. */
    public void setForeground(boolean foreground) {
        if (foreground) {
            mCurWebView.getWebView().onResume();
        } else {
            mCurWebView.getWebView().onPause();
        }
    }

    public void setLastVisitTime(long time) {
        lastVisitTime = time;
    }

    public void setCurMode(int mode) {
        curMode = mode;
    }

    /** Sets the user agent the pages are fetched with; null goes back to the web view's own. */
    public void setUserAgent(String userAgent) {
        mCurWebView.getWebView().getSettings().setUserAgentString(userAgent);
    }

    /** Marks a page opened for another app, which back leaves to. */
    public void setIsInvokedByExternal(boolean external) {
        invokedByExternal = external;
    }

    public View getCurrentCustomView() {
        return customView;
    }

    /** Closes the page's full-screen view; false when none shows. */
    public boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        removeView(customView);
        customView = null;
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        return true;
    }

    /** Leaves a full-screen video the page plays; true when one was closed. */
    public boolean notifyNativeExitFullScreenIfNeeded(int reason) {
        return hideCustomView();
    }

    /** The page's zoom can be changed by the user. */
    public boolean isWapAllowScale() {
        return mCurWebView.getWebView().getSettings().supportZoom();
    }

    @SuppressWarnings("deprecation")
    public float getScale() {
        return mCurWebView.getWebView().getScale();
    }

    /** The page's horizontal scroll, in view pixels. */
    public int getCurScrollX() {
        return mCurWebView.getWebView().getScrollX();
    }

    public int getCurScrollY() {
        return mCurWebView.getWebView().getScrollY();
    }

    /** Takes the page's scale as the one a zoom gesture starts from. */
    public void setBeginScale() {
        beginScale = getScale();
    }

    /** Zooms the page to the gesture's begin scale times factor. */
    public void zoomFromBegin(float factor) {
        float scale = getScale();
        if (scale > 0) {
            mCurWebView.getWebView().zoomBy(Math.max(0.01f, Math.min(beginScale * factor / scale, 100f)));
        }
    }

    /**
     * Action nodes are page parts the own web engine marks as actions; the system web view marks
     * none, so a page has no nodes to list or click.
     */
    public int getActionNodesCount() {
        return 0;
    }

    public String getActionNodeText(int index) {
        return null;
    }

    public void onClickActionNode(int index) {
    }

    @SuppressWarnings("deprecation")
    public Picture capturePicture() {
        return mCurWebView.getWebView().capturePicture();
    }

    /** The visible part of the page drawn into a width x height bitmap. */
    public Bitmap capturePicture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            canvas.scale((float) width / getWidth(), (float) height / getHeight());
        }
        draw(canvas);
        return bitmap;
    }

    /** Shows the page again after the reader page or a menu held its drawing. */
    public void resumeWebkitDraw() {
        mCurWebView.setVisibility(VISIBLE);
        mCurWebView.invalidate();
    }

    public void emulateShiftHeldOnLink() {
        mCurWebView.emulateShiftHeldOnLink();
    }

    public boolean getExtendSelection() {
        return extendSelection;
    }

    public void setExtendSelection(boolean extend) {
        extendSelection = extend;
    }

    public boolean getSelectingText() {
        return selectingText;
    }

    public void setSelectingText(boolean selecting) {
        selectingText = selecting;
    }

    public void setTouchSelection(boolean touch) {
        touchSelection = touch;
    }

    public void setShiftIsPressed(boolean pressed) {
        shiftPressed = pressed;
    }

    public void setSelectionWordMode(boolean wordMode) {
        selectionWordMode = wordMode;
    }

    /** Ends the selection on the page and drops its handles. */
    public void selectionDone() {
        mCurWebView.completeSelection();
    }

    public void destroySelectionDialog() {
        mCurWebView.completeSelection();
    }
}
