package com.baidu.browser.homepage.card;

import android.content.Context;

import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page cards' configuration: which card kinds the home page and the subscription
 * screen offer. Each kind is on unless the server's switch config turns it off ("card_<kind>"
 * set to 0).
 */
public final class CardConfig {

    private CardConfig() {
    }

    private static boolean isOn(String kind) {
        return SwitchConfig.getInstance().store.getInt("card_" + kind, 1) == 1;
    }

    /** Whether the home page shows cards at all. */
    public static boolean isHomepageCardEnabled() {
        return isOn("homepage");
    }

    /** Whether cards can be subscribed to from the subscription screen. */
    public static boolean isSubscriptionEnabled() {
        return isOn("subscription");
    }

    /** Whether the navigation data is refreshed at start. */
    public static boolean isNaviActive() {
        return isOn("navi");
    }

    public static boolean isNewsSupported() {
        return isOn("news");
    }

    public static boolean isHotWordEnabled() {
        return isOn("hotword");
    }

    public static boolean isSitesEnabled() {
        return isOn("sites");
    }

    public static boolean isVideoEnabled() {
        return isOn("video");
    }

    public static boolean isEcommerceEnabled() {
        return isOn("ecommerce");
    }

    public static boolean isLotteryEnabled() {
        return isOn("lottery");
    }

    public static boolean isClipEnabled() {
        return isOn("clip");
    }

    public static boolean isRecommendEnabled() {
        return isOn("recommend");
    }

    public static boolean isFootballEnabled() {
        return isOn("football");
    }

    public static boolean isMemeEnabled() {
        return isOn("meme");
    }

    /**
     * The cards the app brings along (asset data/homepage_cards.json, a list of {type, title,
     * url, key}), in their order, for the current country; an empty list when it can't be read.
     */
    public static List<CardItem> loadBundledCards(Context context) {
        List<CardItem> cards = new ArrayList<CardItem>();
        String text = AssetUtils.readAsset(context, "data/homepage_cards.json");
        if (text == null) {
            return cards;
        }
        String country = AppPreferences.getInstance().getCountryCode(false);
        long now = System.currentTimeMillis();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject card = array.getJSONObject(i);
                String url = card.optString("url");
                cards.add(new CardItem(-1, card.optInt("type", 1), card.optString("title"), url,
                        toMetadata(url), card.optString("key"), 0, now, 0, i, "", country));
            }
        } catch (JSONException e) {
            Logger.error("bundled cards", e);
        }
        return cards;
    }

    /** A site address in the form cards are compared by: no scheme, no "www.", no trailing "/". */
    public static String toMetadata(String url) {
        if (url == null) {
            return "";
        }
        String metadata = url.trim().toLowerCase();
        int scheme = metadata.indexOf("://");
        if (scheme >= 0) {
            metadata = metadata.substring(scheme + 3);
        }
        if (metadata.startsWith("www.")) {
            metadata = metadata.substring(4);
        }
        while (metadata.endsWith("/")) {
            metadata = metadata.substring(0, metadata.length() - 1);
        }
        return metadata;
    }
}
