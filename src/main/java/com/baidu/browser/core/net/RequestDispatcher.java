package com.baidu.browser.core.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

/**
 * The app's HTTP client: runs each request on a small pool of worker threads over
 * HttpURLConnection and hands the result to the request's callback on that worker thread.
 */
public final class RequestDispatcher {
    private static final String TAG = "RequestDispatcher";
    private static final int TIMEOUT_MS = 15000;
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();

    private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private RequestDispatcher() {
    }

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the request; callback may be null when the reply does not matter.
     */
    public void send(final HttpRequest request, final HttpCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data;
                try {
                    data = execute(request);
                } catch (Exception e) {
                    Log.w(TAG, "request failed: " + request.url, e);
                    if (callback != null) {
                        callback.onFailed(String.valueOf(e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    /**
     * Makes the request and returns the body of a 2xx reply; any other status throws.
     */
    private static byte[] execute(HttpRequest request) throws IOException {
        URL url = new URL(request.url);
        Proxy proxy = proxy();
        HttpURLConnection conn = (HttpURLConnection) (proxy != null
                ? url.openConnection(proxy) : url.openConnection());
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (request.headers != null) {
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.bytes != null || request.body != null) {
                byte[] body = request.bytes != null ? request.bytes : request.body.getBytes();
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            // A gzip reply is left zipped by HttpURLConnection when the caller asked for it.
            if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            try (InputStream body = in) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = body.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The carrier's proxy while on a WAP access point; null leaves the JVM's own proxy settings.
     */
    @SuppressWarnings("deprecation")
    private static Proxy proxy() {
        if (!CoreConfig.proxyEnabled) {
            return null;
        }
        String host = android.net.Proxy.getDefaultHost();
        int port = android.net.Proxy.getDefaultPort();
        return host != null && port > 0
                ? new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host, port)) : null;
    }
}
