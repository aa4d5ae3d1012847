package com.baidu.browser.homepage.card;

import android.content.Context;

import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers of the home page cards.
 */
public final class CardUtils {

    private CardUtils() {
    }

    /**
     * The address that opens the URL through the browser server's redirect, which counts the
     * click (with the app's usual parameters) before it forwards to the URL.
     */
    public static String getRedirectUrl(Context context, String url) {
        String target;
        try {
            target = URLEncoder.encode(url == null ? "" : url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            target = url;
        }
        NetworkUtil.getInstance(context);
        return NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/redirect.do?url=" + target), null);
    }
}
