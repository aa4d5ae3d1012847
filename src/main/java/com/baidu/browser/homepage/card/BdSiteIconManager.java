/*
 * Resolves and loads the icon shown for a home-page site card or a subscription entry.
 * loadIconData fills three shared fields under a lock: the bundled home and subscription key lists
 * from the JSON asset, and one key-to-IconKey map merged from that asset and from the server data
 * saved by IconLoader. resolveIconUrl reads those fields, loading them lazily the first time they
 * are null. It prefers a bundled asset file, then a remote icon named by the key or by a matching
 * site URL. loadHomeIcon and loadSiteIcon choose the key to resolve and hand the result to
 * GlideImageLoader.
 */
package com.baidu.browser.homepage.card;

import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.browser.homepage.loader.IconLoader;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.ImageCallback;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UrlUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public final class BdSiteIconManager {
    /**
     * Created lazily by getInstance, with no locking.
     */
    private static BdSiteIconManager instance = null;
    /**
     * Keys that have a bundled home-card icon; null until loadIconData reaches its assignment.
     */
    private List<String> homeIcons;
    /**
     * Key to IconKey entry. Asset entries go in first and remote entries are put after them, so a
     * remote entry replaces an asset entry with the same key.
     */
    private HashMap<String, IconKey> iconKeyMap;
    /**
     * Set only when the whole parse succeeds and read only while holding the lock on this, so a
     * failed load is retried on the next call.
     */
    private boolean loaded = false;
    private List<String> subscriptionIcons;
    private final String assetHomeIconUrl = "assets://icons/site_card/home_icon_%s.png";
    private final String assetSubscriptionIconUrl = "assets://icons/subscription_site/%s.png";
    private final String fileHomeIconUrl = "file:///android_asset/icons/site_card/home_icon_%s.png";
    private final String fileSubscriptionIconUrl = "file:///android_asset/icons/subscription_site/%s.png";

    /**
     * Only a prefix test, so a value beginning "https" also passes; null or empty values fail
     * before startsWith is reached.
     */
    public static boolean isHttpUrl(String url) {
        return !UrlUtils.isEmpty(url) && url.startsWith("http");
    }

    private BdSiteIconManager() {
    }

    public static BdSiteIconManager getInstance() {
        if (instance == null) {
            instance = new BdSiteIconManager();
        }
        return instance;
    }

    /**
     * Prefers a bundled asset icon; otherwise falls back to a remote icon found by key or by site url.
     */
    final String resolveIconUrl(String key, String url, boolean subscription) {
        // Stays null unless the key names a bundled icon.
        String iconUrl = null;
        // A null key skips both asset lookups and the remote-by-key lookup, so only the URL scan
        // can give a result.
        if (key != null) {
            if (subscription) {
                if (this.subscriptionIcons == null) {
                    // If loading fails the list stays null and the contains check below is
                    // skipped.
                    loadIconData();
                }
                if (this.subscriptionIcons != null && this.subscriptionIcons.contains(key)) {
                    // For example, key "news" yields the asset path ending in
                    // subscription_site/news.png.
                    iconUrl = String.format("file:///android_asset/icons/subscription_site/%s.png", key);
                }
            } else {
                if (this.homeIcons == null) {
                    loadIconData();
                }
                if (this.homeIcons != null && this.homeIcons.contains(key)) {
                    iconUrl = String.format("file:///android_asset/icons/site_card/home_icon_%s.png", key);
                }
            }
        }
        // iconUrl can only be null or a formatted non-empty path here, so this branch runs exactly
        // when no asset matched. The remote file is the entry's sicon for subscriptions and its
        // cicon otherwise.
        if (TextUtils.isEmpty(iconUrl)) {
            HashMap<String, IconKey> sMap = getIconKeyMap();
            String sData;
            if (key != null && sMap.containsKey(key)) {
                return String.format("http://s.mobile.example/mbrowser/guanxing/website/imgs/v5/%s.png",
                        subscription ? sMap.get(key).sicon : sMap.get(key).cicon);
            } else if (TextUtils.isEmpty(url)) {
                // With no matching key and no site URL there is nothing to search, so this returns
                // null.
                return iconUrl;
            } else {
                sData = url;
                // Linear scan comparing each entry's data with the site URL, ignoring case; if
                // several entries share the same data, whichever HashMap iteration reaches first
                // wins.
                for (String iKey : sMap.keySet()) {
                    if (sMap.get(iKey).data.equalsIgnoreCase(sData)) {
                        return String.format("http://s.mobile.example/mbrowser/guanxing/website/imgs/v5/%s.png",
                                subscription ? sMap.get(iKey).sicon : sMap.get(iKey).cicon);
                    }
                }
                // No entry matched the URL, so this is null.
                return iconUrl;
            }
        }
        return iconUrl;
    }

    /**
     * Parses data/siteicons, then the server's map kept by IconLoader, at most once successfully. On any exception, loaded stays false, so a
     * later call parses again.
     */
    public final void loadIconData() {
        // Concurrent callers wait here; once the first succeeds, the others see loaded as true and
        // return without parsing.
        synchronized (this) {
            if (!this.loaded) {
                long startTime = System.currentTimeMillis();
                try {
                    IconData iconData = new Gson().fromJson(AssetUtils.readAsset(BdApplication.getAppContext(), "data/siteicons"), IconData.class);
                    // The lists are assigned before the map is built, so if a later step throws
                    // they stay set while loaded is still false.
                    this.subscriptionIcons = iconData.sub;
                    this.homeIcons = iconData.home;
                    // A fresh map on every attempt, so a retry does not keep entries from a failed
                    // one.
                    this.iconKeyMap = new HashMap<>();
                    for (IconKey key : iconData.map) {
                        this.iconKeyMap.put(key.key, key);
                    }
                    // then the server's map, fetched at start: its entries name the remote icons
                    String saved = IconLoader.read();
                    IconData remote = saved == null ? null : new Gson().fromJson(saved, IconData.class);
                    // A missing or unparsable saved value leaves only the asset entries.
                    if (remote != null && remote.map != null) {
                        for (IconKey key : remote.map) {
                            this.iconKeyMap.put(key.key, key);
                        }
                    }
                    this.loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new StringBuilder("init takes ").append(System.currentTimeMillis() - startTime);
            }
        }
    }

    public final void loadSiteIcon(String url, String title, ImageCallback callback) {
        if (TextUtils.isEmpty(title)) {
            title = null;
        }
        // A non-empty title is used as the image source as it is. Otherwise url is resolved as a
        // subscription key with no site URL, so it matches a bundled subscription icon or a remote
        // entry by key, and yields null if neither exists.
        String data = TextUtils.isEmpty(title) ? resolveIconUrl(url, null, true) : title;
        GlideImageLoader.preloadImage(BdApplication.getAppContext(), data, callback);
    }

    /**
     * Returns true when some icon URL was handed to the loader, and false for a null item, a null
     * view or no resolvable icon.
     */
    public final boolean loadHomeIcon(CardItem item, ImageView imageView) {
        boolean success = false;
        if (item != null && imageView != null) {
            String iconUrl = item.customIconUrl;
            String itemUrl = item.url;
            // An http custom icon is loaded as it is. Otherwise the key falls back from
            // customIconUrl to defaultIconUrl to the host of item.url. The host is cached in
            // defaultIconUrl so later calls skip that step.
            if (!isHttpUrl(iconUrl)) {
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = item.defaultIconUrl;
                }
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = UrlUtils.getHost(itemUrl);
                    item.defaultIconUrl = iconUrl;
                }
                // The item's own URL is passed so the remote map can still be searched by site
                // when the key itself is unknown.
                iconUrl = resolveIconUrl(iconUrl, itemUrl, false);
                // A bundled asset returns here. A remote result falls through and is loaded the
                // same way below.
                if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("file:///android_asset/")) {
                    GlideImageLoader.loadImageWithPlaceholder(BdApplication.getAppContext(), imageView, iconUrl, R.drawable.qn);
                    return true;
                }
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                GlideImageLoader.loadImageWithPlaceholder(BdApplication.getAppContext(), imageView, iconUrl, R.drawable.qn);
                success = true;
            } else {
                Logger.debug("loadSiteIcon4Home NULL :" + item);
            }
        }
        return success;
    }

    public final HashMap<String, IconKey> getIconKeyMap() {
        // An empty map also triggers loadIconData, which does nothing once loaded is true.
        if (this.iconKeyMap != null && this.iconKeyMap.size() > 0) {
            return this.iconKeyMap;
        }
        loadIconData();
        return this.iconKeyMap;
    }
}
