package com.baidu.webkit.sdk;

import android.content.Context;
import android.graphics.Picture;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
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

    private final WebView webView;
    private final BWebSettings settings;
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

    public BWebView(Context context) {
        super(context);
        webView = new WebView(context);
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

    public BHitTestResult getHitTestResult() {
        WebView.HitTestResult result = webView.getHitTestResult();
        return result == null ? new BHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null)
                : new BHitTestResult(result.getType(), result.getExtra());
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
                    finish(titleOf(data));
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
        if (webChromeClient != null) {
            if (pageTitle != null) {
                webChromeClient.onReceivedTitle(this, pageTitle);
            }
            webChromeClient.onProgressChanged(this, 100);
        }
        if (webViewClient != null) {
            webViewClient.onPageFinished(this, url);
        }
        if (pictureListener != null) {
            pictureListener.onNewPicture(this, null);
        }
    }

    private static String titleOf(String html) {
        Matcher matcher = TITLE.matcher(html == null ? "" : html);
        return matcher.find()
                ? Html.fromHtml(matcher.group(1), Html.FROM_HTML_MODE_LEGACY).toString().trim() : null;
    }
}
