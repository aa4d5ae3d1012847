package com.baidu.global.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Network state and plain HTTP GET requests over HttpURLConnection.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * True when the active network is connected (or connecting).
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Connection and read timeouts of a request, in milliseconds.
     */
    public static Params createParams(int connectTimeout, int readTimeout) {
        return new Params(connectTimeout, readTimeout);
    }

    /**
     * GETs the URL and returns the body as UTF-8 text. Each header is a {name, value} pair. A reply
     * other than 200 is an IOException.
     */
    public static String httpGet(String url, List<String[]> headers, Params params)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(params.connectTimeout);
            connection.setReadTimeout(params.readTimeout);
            for (String[] header : headers) {
                connection.setRequestProperty(header[0], header[1]);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Decodes a Base64 server reply into UTF-8 text. Null or undecodable input gives null.
     */
    public static String decode(String body) {
        if (body == null) {
            return null;
        }
        try {
            return new String(Base64.decode(body, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Timeouts of one request. */
    public static final class Params {
        final int connectTimeout;
        final int readTimeout;

        Params(int connectTimeout, int readTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
        }
    }
}
