package com.baidu.browser.ownad.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * Asks the ad server for an ad for the request's placement, on a worker thread. The reply is a
 * JSON object (type, title, summary, detail, icon, image, rating, url); one without a title
 * means no ad. The result is the loaded card or an AdError. A loaded ad is also kept, with its
 * icon, as the fallback ad.
 */
final class LoadTask implements Callable<Object> {
    final AdCardData request;

    LoadTask(AdCardData request) {
        this.request = request;
    }

    @Override
    public Object call() {
        String url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl("/ad/getAd.do"), null)
                + "&pid=" + request.pid;
        String reply = NetworkUtil.fetchIfModified(url, null);
        if (reply == null) {
            return new AdError(AdError.NETWORK_ERROR, "network error");
        }
        AdCardData card = new AdCardData(request.context, request.pid);
        try {
            JSONObject ad = new JSONObject(reply);
            card.title = ad.optString("title");
            if (TextUtils.isEmpty(card.title)) {
                return new AdError(AdError.NO_FILL, "no fill");
            }
            card.cardType = ad.optInt("type");
            card.summary = ad.optString("summary");
            card.detail = ad.optString("detail");
            card.iconUrl = ad.optString("icon");
            card.imageUrl = ad.optString("image");
            card.rating = (float) ad.optDouble("rating", 0);
            card.url = ad.optString("url");
        } catch (Exception e) {
            return new AdError(AdError.BAD_REPLY, e.getMessage());
        }
        card.callback = request.listener;
        AdInfo.save(card.title, card.summary, card.detail, loadIcon(card.iconUrl), card.url,
                String.valueOf(card.pid));
        return card;
    }

    private static Bitmap loadIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
