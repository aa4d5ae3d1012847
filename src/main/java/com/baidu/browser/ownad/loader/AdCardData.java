package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.view.View;

/**
 * One ad of the browser's own for a placement: the request (context, placement, who hears the
 * result) and, once loaded, the card to show. cardType 0 is text only, 1 a small card with icon
 * and rating, 2 a big image.
 */
public final class AdCardData {
    final Context context;
    final int pid;

    /** Hears the load result. */
    AdListener listener;

    /** Hears the clicks on the shown card. */
    AdListener callback;

    int cardType;
    String title;
    String summary;
    /** Text of the card's button. */
    String detail;
    String iconUrl;
    String imageUrl;
    float rating;
    /** The page the card opens. */
    String url;

    AdCardData(Context context, int pid) {
        this.context = context;
        this.pid = pid;
    }

    /** Makes a tap on the view open the card's page. */
    void attachTo(View view) {
        view.setOnClickListener(new AdClickListener(this));
    }
}
