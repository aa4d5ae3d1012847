package com.duapps.ad.a.a;

import org.json.JSONObject;

/**
 * Stand-in for an ad the ad SDK has loaded: one entry of the ad settings file (see
 * {@link com.duapps.ad.g}).
 */
public final class b {

    public final String title;
    public final String text;
    public final String icon;
    public final String image;
    public final String link;
    public final float rating;
    public final String action;

    public b(JSONObject entry) {
        title = entry.optString("title");
        text = entry.optString("text");
        icon = entry.optString("icon");
        image = entry.optString("image");
        link = entry.optString("link");
        rating = (float) entry.optDouble("rating", 0);
        action = entry.optString("action");
    }
}
