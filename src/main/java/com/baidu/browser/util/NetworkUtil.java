package com.baidu.browser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.browser.inteo.R;
import com.baidu.global.net.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's network state and the common parameters of its server requests. getInstance binds it
 * to a context; the methods without one use that context.
 */
public final class NetworkUtil {

    private static NetworkUtil instance;

    private final Context context;

    private NetworkUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil(context);
        }
        return instance;
    }

    private static Context context() {
        return instance != null ? instance.context : DeviceInfo.context();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** True when the active network is a connected Wi-Fi network. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile", or "none" when there is no connected network. */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork(context());
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * The common query parameters of a server request: platform, OS version, model, app
     * version, channel, locale and network type, with the install's uid when withUid is true.
     */
    public static String buildParams(boolean withUid, String locale) {
        StringBuilder sb = new StringBuilder("platform=android");
        append(sb, "osv", DeviceInfo.getOsVersion());
        append(sb, "model", DeviceInfo.getDeviceModel());
        append(sb, "ver", DeviceInfo.getVersionName());
        append(sb, "ch", ChannelUtils.getChannel());
        append(sb, "la", locale);
        append(sb, "net", getNetworkType());
        if (withUid) {
            append(sb, "uid", DeviceInfo.getUid());
        }
        return sb.toString();
    }

    private static void append(StringBuilder sb, String name, String value) {
        sb.append('&').append(name).append('=').append(Uri.encode(value == null ? "" : value));
    }

    /**
     * The URL with the common parameters added, and md5 (the checksum of the data the app holds)
     * when there is one, so the server can tell whether it has newer data.
     */
    public static String buildUrl(String url, String md5) {
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append(buildParams(true, ChannelUtils.getUserId()));
        if (md5 != null && md5.length() > 0) {
            append(sb, "md5", md5);
        }
        return sb.toString();
    }

    /** The same as buildUrl(url, md5), for one type of request. */
    public static String buildUrl(String url, int type, String md5) {
        StringBuilder sb = new StringBuilder(buildUrl(url, md5));
        append(sb, "type", String.valueOf(type));
        return sb.toString();
    }

    /**
     * GETs the URL on the calling thread, sending md5 as If-None-Match. Returns the body, or null
     * when the server has nothing newer (304) or the request fails.
     */
    public static String fetchIfModified(String url, String md5) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (md5 != null && md5.length() > 0) {
                connection.setRequestProperty("If-None-Match", md5);
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            Logger.warn("fetchIfModified " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Tells the user there is no network. */
    public static void promptNoNetwork(Activity activity) {
        Toast.makeText(activity, R.string.e0, Toast.LENGTH_SHORT).show();
    }

    /** Tells the user there is no network and offers to run retry again. */
    public static void showNoNetworkTip(Activity activity, final Runnable retry) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.e0)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retry.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
