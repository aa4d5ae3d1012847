package com.baidu.browser.ad.click;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * The fallback ad: the last ad of the browser's own that loaded, kept (with its icon) to be
 * shown in a slot when no ad can be had, at most a few times until a real ad shows again.
 */
public final class AdInfo {
    /** How often the fallback is shown between two real ads. */
    private static final int MAX_IMPRESSIONS = 3;

    private static volatile AdInfo current;

    private final String title;
    private final String desc;
    private final String actionText;
    private final Bitmap icon;
    private final String url;
    private final String statTag;
    private int impressions;

    private AdInfo(String title, String desc, String actionText, Bitmap icon, String url,
            String statTag) {
        this.title = title;
        this.desc = desc;
        this.actionText = actionText;
        this.icon = icon;
        this.url = url;
        this.statTag = statTag;
    }

    /** The fallback ad, or null when none is kept or it was shown its number of times. */
    public static AdInfo getInstance() {
        AdInfo info = current;
        return info != null && info.impressions < MAX_IMPRESSIONS ? info : null;
    }

    /** The fallback ad kept, however often it was shown; null when none is kept. */
    public static AdInfo getSaved() {
        return current;
    }

    /** Keeps a loaded ad as the fallback; statTag tells where it came from in the stats. */
    public static void save(String title, String desc, String actionText, Bitmap icon,
            String url, String statTag) {
        current = new AdInfo(title, desc, actionText, icon, url, statTag);
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getActionText() {
        return actionText;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getStatTag() {
        return statTag;
    }

    /** Counts one showing of the fallback. */
    public void recordImpression() {
        impressions++;
    }

    public void resetImpressions() {
        impressions = 0;
    }

    /** Makes a tap on the view open the ad, counted for the placement. */
    public void registerView(Context context, View view, int pid) {
        view.setOnClickListener(new AdClickListener(this, pid, context));
    }
}
