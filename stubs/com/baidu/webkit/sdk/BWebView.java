package com.baidu.webkit.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Picture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the web engine SDK's web view (the SDK can't be had). It holds an
 * android.webkit.WebView that shows the pages. As the host here (Robolectric) runs no web engine,
 * it loads an http or https page itself: it fetches it on a background thread
 * (HttpURLConnection, with the JVM's proxy settings and the cookies of CookieManager), hands the
 * HTML to the Android view, and tells its clients on the main thread, as an engine would: page
 * started, progress, title, page finished, or the error. A reply that is no text goes to the
 * download listener. Back and forward follow its own list of the loaded URLs.
 * <p>
 * It runs no script and applies no style: over the Android view it lays out the page as plain
 * rows of 48dp, one a line in page order: the title, then each link's text, each image's address
 * (an image inside a link is one image-link row) and each video's address, followed by the video's
 * "Full screen" control row. A tap on a link row loads the link as the engine would, the client
 * asked first; a target=_blank or window.open link goes to the chrome client's onCreateWindow (and
 * loads here when it makes no window); a tap on a video row goes to the download listener's
 * onPlayVideo; a tap on its full-screen row plays the video in a VideoView handed to the chrome
 * client's onShowCustomView (HTML5 full screen), whose callback, told that the client hid the
 * view, stops it; when the video ends, the page leaves full screen (onHideCustomView).
 * getHitTestResult and requestFocusNodeHref answer for the row last touched, as an engine answers
 * for what is under the finger.
 */
public class BWebView extends FrameLayout {
    /** Told when the view has drawn a new page. */
    public interface BPictureListener {
        void onNewPicture(BWebView view, Picture picture);
    }

    /** What a long press hit; types as in android.webkit.WebView.HitTestResult. */
    public static class BHitTestResult {
        private final int type;
        private final String extra;

        BHitTestResult(int type, String extra) {
            this.type = type;
            this.extra = extra;
        }

        public int getType() {
            return type;
        }

        public String getExtra() {
            return extra;
        }
    }

    /** Carries the web view a chrome client makes for a new window back to the page. */
    public class BWebViewTransport {
        private BWebView webView;

        public synchronized void setWebView(BWebView webView) {
            this.webView = webView;
        }
    }

    private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /** Parts of a page that are not shown: scripts, styles and comments. */
    private static final Pattern HIDDEN = Pattern.compile(
            "<script\\b.*?</script\\s*>|<style\\b.*?</style\\s*>|<!--.*?-->",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern IMAGE = Pattern.compile("<img\\b([^>]*)>",
            Pattern.CASE_INSENSITIVE);
    /** A link with its content, an image, or a video with its content; in page order. */
    private static final Pattern ELEMENT = Pattern.compile("<a\\b([^>]*)>(.*?)</a\\s*>|"
            + IMAGE.pattern() + "|<video\\b([^>]*)>(.*?)</video\\s*>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern SOURCE = Pattern.compile("<source\\b([^>]*)>",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern WINDOW_OPEN =
            Pattern.compile("window\\.open\\(\\s*['\"]([^'\"]*)['\"]");

    private final WebView webView;
    private final BWebSettings settings;
    /** The page shown, one row a line. */
    private final LinearLayout rows;
    /** The row last touched; null when the touch hit none. */
    private Row hit;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BWebViewClient webViewClient;
    private BWebChromeClient webChromeClient;
    private BDownloadListener downloadListener;
    private BPictureListener pictureListener;

    /** URLs of the loaded pages, and the index of the one shown. */
    private final List<String> history = new ArrayList<String>();
    private int historyIndex = -1;

    /** Raised per load; the results of an older load are dropped. */
    private int loadId;
    private boolean askingClient;
    private String url;
    private String originalUrl;
    private String title;
    /** Bytes of the shown page as they arrived (0 for a page not fetched over the network). */
    private volatile int loadedBytes;

    public BWebView(Context context) {
        super(context);
        webView = new WebView(context) {
            /** Sends hrefMsg with the url, text and image src of the row last touched. */
            @Override
            public void requestFocusNodeHref(Message hrefMsg) {
                if (hrefMsg != null) {
                    Bundle data = hrefMsg.getData();
                    data.putString("url", hit == null ? null : hit.link);
                    data.putString("title", hit == null ? null : hit.getText().toString());
                    data.putString("src", hit == null || hit.type == HitTestResult.SRC_ANCHOR_TYPE
                            ? null : hit.extra);
                    hrefMsg.sendToTarget();
                }
            }
        };
        // Links followed inside the page load through this view, like any other load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String linkUrl) {
                loadUrl(linkUrl);
                return true;
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        settings = new BWebSettings(webView.getSettings());
        ScrollView page = new ScrollView(context);
        page.setBackgroundColor(Color.WHITE);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        page.addView(rows);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A new touch hits nothing until a row takes it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hit = null;
        }
        return super.dispatchTouchEvent(event);
    }

    /** The Android view that shows the pages. */
    public WebView getWebView() {
        return webView;
    }

    public BWebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(BWebViewClient client) {
        webViewClient = client;
    }

    public void setWebChromeClient(BWebChromeClient client) {
        webChromeClient = client;
    }

    public void setDownloadListener(BDownloadListener listener) {
        downloadListener = listener;
    }

    public void setPictureListener(BPictureListener listener) {
        pictureListener = listener;
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    /** What the last touch hit: the row's type and address. */
    public BHitTestResult getHitTestResult() {
        return hit == null ? new BHitTestResult(HitTestResult.UNKNOWN_TYPE, null)
                : new BHitTestResult(hit.type, hit.extra);
    }

    /** Loads a page, once the client, asked first, leaves the URL to the view. */
    public void loadUrl(String newUrl) {
        if (newUrl.startsWith("javascript:")) {
            // Script runs in the page shown; it is no load.
            webView.loadUrl(newUrl);
            return;
        }
        if (webViewClient != null && !askingClient) {
            // A client that loads the URL itself from inside the question is not asked again.
            askingClient = true;
            try {
                if (webViewClient.shouldOverrideUrlLoading(this, newUrl)) {
                    return;
                }
            } finally {
                askingClient = false;
            }
        }
        load(newUrl, -1);
    }

    /** Shows the given HTML as the page at baseUrl, without a history entry. */
    public void loadDataWithBaseURL(final String baseUrl, final String data, final String mimeType,
            final String encoding, final String historyUrl) {
        final int id = ++loadId;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (commit(id, baseUrl, baseUrl, -2)) {
                    webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
                    String pageTitle = titleOf(data);
                    layOut(baseUrl, data, pageTitle);
                    finish(pageTitle);
                }
            }
        });
    }

    /** Loads the shown page again, leaving history as it is. */
    public void reload() {
        if (url != null) {
            load(url, -2);
        }
    }

    public void stopLoading() {
        loadId++;
        webView.stopLoading();
    }

    public boolean canGoBack() {
        return historyIndex > 0;
    }

    public boolean canGoForward() {
        return historyIndex < history.size() - 1;
    }

    public void goBack() {
        if (canGoBack()) {
            load(history.get(historyIndex - 1), historyIndex - 1);
        }
    }

    public void goForward() {
        if (canGoForward()) {
            load(history.get(historyIndex + 1), historyIndex + 1);
        }
    }

    /** A copy of the history: the loaded pages' URLs and the index of the one shown. */
    public BWebBackForwardList copyBackForwardList() {
        return new BWebBackForwardList(history, historyIndex);
    }

    /** Forgets every entry but the page shown. */
    public void clearHistory() {
        if (historyIndex >= 0) {
            String current = history.get(historyIndex);
            history.clear();
            history.add(current);
            historyIndex = 0;
        }
        webView.clearHistory();
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    /** How many bytes of the page shown have arrived. */
    public int getLoadedBytes() {
        return loadedBytes;
    }

    public String getTitle() {
        return title;
    }

    public boolean pageUp(boolean top) {
        return webView.pageUp(top);
    }

    public boolean pageDown(boolean bottom) {
        return webView.pageDown(bottom);
    }

    @SuppressWarnings("deprecation")
    public void clearView() {
        webView.clearView();
    }

    public void destroy() {
        loadId++;
        webView.destroy();
    }

    /**
     * Starts a load: index -1 adds a history entry after the shown one, -2 leaves history as it
     * is, any other index is the entry being loaded again. http and https are fetched here; the
     * Android view shows the other schemes (file:, about:).
     */
    private void load(final String newUrl, final int index) {
        final int id = ++loadId;
        loadedBytes = 0;
        if (!newUrl.startsWith("http://") && !newUrl.startsWith("https://")) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (commit(id, newUrl, newUrl, index)) {
                        webView.loadUrl(newUrl);
                        finish(null);
                    }
                }
            });
            return;
        }
        final String userAgent = webView.getSettings().getUserAgentString();
        final String charset = webView.getSettings().getDefaultTextEncodingName();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId && webChromeClient != null) {
                    webChromeClient.onProgressChanged(BWebView.this, 10);
                }
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(id, newUrl, index, userAgent, charset);
            }
        }, "BWebView-load");
        thread.setDaemon(true);
        thread.start();
    }

    /** On the fetch thread: the load's bytes so far; the chrome client hears the progress. */
    private void reportBytes(final int id, int size) {
        if (id != loadId) {
            return;
        }
        loadedBytes = size;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id == loadId && webChromeClient != null) {
                    webChromeClient.onProgressChanged(BWebView.this, 50);
                }
            }
        });
    }

    /** On a background thread: fetches the page and posts what happens to the main thread. */
    private void fetch(final int id, final String newUrl, final int index, final String userAgent,
            String defaultCharset) {
        boolean started = false;
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(newUrl).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("User-Agent", userAgent);
            CookieManager cookies = CookieManager.getInstance();
            String cookie = cookies.getCookie(newUrl);
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            int code = connection.getResponseCode();
            final String finalUrl = connection.getURL().toString();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey()) && cookies.acceptCookie()) {
                    for (String value : header.getValue()) {
                        cookies.setCookie(finalUrl, value);
                    }
                }
            }
            String contentType = connection.getContentType() == null ? "text/html"
                    : connection.getContentType();
            final String mimeType = contentType.split(";")[0].trim().toLowerCase();
            final String disposition = connection.getHeaderField("Content-Disposition");
            if ((!mimeType.startsWith("text/") && !mimeType.contains("html"))
                    || (disposition != null && disposition.toLowerCase().startsWith("attachment"))) {
                // A file, not a page: the shown page stays.
                final long length = connection.getContentLengthLong();
                connection.disconnect();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id == loadId && downloadListener != null) {
                            downloadListener.onDownloadStart(newUrl, userAgent, disposition, mimeType,
                                    length);
                        }
                    }
                });
                return;
            }
            Matcher named = Pattern.compile("charset=\"?([^\";]+)").matcher(contentType);
            final String charset = named.find() ? named.group(1).trim()
                    : defaultCharset != null ? defaultCharset : "UTF-8";
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    commit(id, finalUrl, newUrl, index);
                }
            });
            started = true;
            // An error status still brings the server's page.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                    reportBytes(id, bytes.size());
                }
                in.close();
            }
            final String html = new String(bytes.toByteArray(), charset);
            final String pageTitle = titleOf(html);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (id == loadId) {
                        webView.loadDataWithBaseURL(finalUrl, html, mimeType, charset, finalUrl);
                        layOut(finalUrl, html, pageTitle);
                        finish(pageTitle);
                    }
                }
            });
        } catch (final IOException | IllegalArgumentException e) {
            final boolean pageStarted = started;
            final int errorCode = e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP
                    : e instanceof SocketTimeoutException ? WebViewClient.ERROR_TIMEOUT
                    : e instanceof IOException ? WebViewClient.ERROR_CONNECT
                    : WebViewClient.ERROR_UNKNOWN;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The failed URL becomes the page shown, as with an engine's error page.
                    if (pageStarted ? id == loadId : commit(id, newUrl, newUrl, index)) {
                        if (webViewClient != null) {
                            webViewClient.onReceivedError(BWebView.this, errorCode, String.valueOf(e),
                                    newUrl);
                        }
                        finish(null);
                    }
                }
            });
        }
    }


    /**
     * On the main thread: the load's page becomes the one shown (index -2 leaves history as it is)
     * and the client hears it started. False when a later load has taken over.
     */
    private boolean commit(int id, String pageUrl, String requestedUrl, int index) {
        if (id != loadId) {
            return false;
        }
        url = pageUrl;
        originalUrl = requestedUrl;
        title = null;
        rows.removeAllViews();
        hit = null;
        if (index >= 0) {
            historyIndex = index;
            history.set(index, pageUrl);
        } else if (index == -1 && (historyIndex < 0 || !pageUrl.equals(history.get(historyIndex)))) {
            history.subList(historyIndex + 1, history.size()).clear();
            history.add(pageUrl);
            historyIndex++;
        }
        if (webViewClient != null) {
            webViewClient.onPageStarted(this, pageUrl, null);
        }
        return true;
    }

    /** On the main thread: the shown page is complete; tells title, progress and the end. */
    private void finish(String pageTitle) {
        title = pageTitle;
        // the page is drawn before the load is told complete
        if (pictureListener != null) {
            pictureListener.onNewPicture(this, null);
        }
        if (webChromeClient != null) {
            if (pageTitle != null) {
                webChromeClient.onReceivedTitle(this, pageTitle);
            }
            webChromeClient.onProgressChanged(this, 100);
        }
        if (webViewClient != null) {
            webViewClient.onPageFinished(this, url);
        }
    }

    /** Lays out the page's rows: the title (or the URL), then its links, images and videos. */
    private void layOut(String pageUrl, String html, String pageTitle) {
        addRow(pageTitle != null ? pageTitle : pageUrl, HitTestResult.UNKNOWN_TYPE, null);
        Matcher element = ELEMENT.matcher(HIDDEN.matcher(html == null ? "" : html).replaceAll(""));
        while (element.find()) {
            String attributes = element.group(1);
            if (attributes != null) {
                Matcher image = IMAGE.matcher(element.group(2));
                String src = image.find() ? absolute(pageUrl, attribute(image.group(1), "src")) : null;
                Matcher opener = WINDOW_OPEN.matcher(attributes);
                boolean newWindow = opener.find();
                String link = absolute(pageUrl,
                        newWindow ? opener.group(1) : attribute(attributes, "href"));
                Row row;
                if (link == null) {
                    row = src == null ? null : addRow(src, HitTestResult.IMAGE_TYPE, src);
                } else if (src != null) {
                    row = addRow(src, HitTestResult.SRC_IMAGE_ANCHOR_TYPE, src);
                } else {
                    String text = Html.fromHtml(element.group(2), Html.FROM_HTML_MODE_LEGACY)
                            .toString().trim();
                    row = addRow(text.isEmpty() ? link : text, HitTestResult.SRC_ANCHOR_TYPE, link);
                }
                if (row != null) {
                    row.link = link;
                    row.newWindow = newWindow
                            || "_blank".equalsIgnoreCase(attribute(attributes, "target"));
                }
            } else if (element.group(3) != null) {
                String src = absolute(pageUrl, attribute(element.group(3), "src"));
                addRow(src, HitTestResult.IMAGE_TYPE, src);
            } else {
                String src = attribute(element.group(4), "src");
                Matcher source = SOURCE.matcher(element.group(5));
                if (src == null && source.find()) {
                    src = attribute(source.group(1), "src");
                }
                if (src != null) {
                    src = absolute(pageUrl, src);
                    addRow(src, HitTestResult.UNKNOWN_TYPE, null).video = src;
                    addRow("Full screen", HitTestResult.UNKNOWN_TYPE, null).fullScreen = src;
                }
            }
        }
    }

    /** Adds a row of 48dp below the others. */
    private Row addRow(String text, int type, String extra) {
        Row row = new Row(type, extra);
        row.setText(text);
        rows.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        return row;
    }

    /** The value of the named attribute in a tag's attributes, entities decoded; null if absent. */
    private static String attribute(String attributes, String name) {
        Matcher matcher = Pattern.compile("(?:^|\\s)" + name
                + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE)
                .matcher(attributes);
        if (!matcher.find()) {
            return null;
        }
        String value = matcher.group(1) != null ? matcher.group(1)
                : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
        return Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /** address resolved against the page's URL. */
    private static String absolute(String pageUrl, String address) {
        if (address == null) {
            return null;
        }
        try {
            return new URL(new URL(pageUrl), address).toString();
        } catch (MalformedURLException e) {
            return address;
        }
    }

    /** A tapped link that asks for a new window: the chrome client makes it, else it loads here. */
    private void openWindow(final String link) {
        final BWebViewTransport transport = new BWebViewTransport();
        Message resultMsg = Message.obtain(mainHandler, new Runnable() {
            @Override
            public void run() {
                if (transport.webView != null) {
                    transport.webView.loadUrl(link);
                }
            }
        });
        resultMsg.obj = transport;
        if (webChromeClient == null
                || !webChromeClient.onCreateWindow(this, false, true, resultMsg)) {
            loadUrl(link);
        }
    }

    /** HTML5 full screen: the video plays in a view the chrome client shows over the page. */
    private void showFullScreen(String src) {
        if (webChromeClient == null) {
            return;
        }
        final VideoView video = new VideoView(getContext());
        video.setVideoURI(Uri.parse(src));
        video.start();
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (webChromeClient != null) {
                    webChromeClient.onHideCustomView();
                }
            }
        });
        webChromeClient.onShowCustomView(video, new BWebChromeClient.BCustomViewCallback() {
            @Override
            public void onCustomViewHidden() {
                video.stopPlayback();
            }
        });
    }

    /** One line of the page: a tap follows its link or plays its video; a touch makes it the hit. */
    private final class Row extends TextView
            implements View.OnClickListener, View.OnLongClickListener {
        /** As in android.webkit.WebView.HitTestResult, with its extra. */
        final int type;
        final String extra;
        /** The link a tap loads, in a new window when asked; the video a tap plays. */
        String link;
        boolean newWindow;
        String video;
        /** The video a tap shows full screen. */
        String fullScreen;

        Row(int type, String extra) {
            super(BWebView.this.getContext());
            this.type = type;
            this.extra = extra;
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.END);
            setGravity(Gravity.CENTER_VERTICAL);
            setTextColor(Color.BLACK);
            setTextSize(16);
            float density = getResources().getDisplayMetrics().density;
            setPadding((int) (8 * density), 0, (int) (8 * density), 0);
            setOnClickListener(this);
            setOnLongClickListener(this);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                hit = this;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public void onClick(View view) {
            if (video != null) {
                if (downloadListener != null) {
                    downloadListener.onPlayVideo(video);
                }
            } else if (fullScreen != null) {
                showFullScreen(fullScreen);
            } else if (link != null) {
                if (newWindow) {
                    openWindow(link);
                } else {
                    loadUrl(link);
                }
            }
        }

        /** A long press is the page's own (the explorer's gestures see it); it follows no link. */
        @Override
        public boolean onLongClick(View view) {
            return true;
        }
    }

    private static String titleOf(String html) {
        Matcher matcher = TITLE.matcher(html == null ? "" : html);
        return matcher.find()
                ? Html.fromHtml(matcher.group(1), Html.FROM_HTML_MODE_LEGACY).toString().trim() : null;
    }
}
