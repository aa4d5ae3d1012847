/*
 * Displays an ad through one AdLeftCardHolder whose root createView returns hidden. For cardType
 * 0, showAd shows only the holder's text line; for other types it binds title, summary and icon
 * URL. showCachedAd binds the shared AdInfo. The holder's views are updated in place, with no
 * child swapping.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdLeftCardHolder;
import com.baidu.browser.stat.StatReporter;

public final class LabelAdView extends BaseAdLoader {
    private AdLeftCardHolder adView;
    private View container;

    public LabelAdView(Context context) {
        super(context, 10139);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // The holder is built against the parent passed in, and its root becomes the container
        // that every other method uses.
        adView = new AdLeftCardHolder(appContext, parent);
        container = adView.root;
        container.setVisibility(View.GONE);
        return container;
    }

    @Override
    protected final void showAd(AdCardData card) {
        container.setVisibility(View.VISIBLE);
        card.attachTo(container);
        if (card.cardType == 0) {
            // Text-only card: show the description line alone
            AdLeftCardHolder holder = adView;
            String summary = card.summary;
            holder.textView.setVisibility(View.VISIBLE);
            holder.titleLayout.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.GONE);
            holder.textView.setText(summary);
        } else {
            adView.bindWithUrl(card.title, card.summary, card.iconUrl);
        }
    }

    @Override
    public final void release() {
        super.release();
        // adView and container are assigned together in createView, so a non-null adView means
        // container has been set.
        if (adView != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeAllViews();
        }
    }

    @Override
    protected final void showCachedAd() {
        AdInfo ad = AdInfo.getInstance();
        if (ad != null && !TextUtils.isEmpty(ad.getTitle())) {
            StatReporter.getInstance().track("010112-3", String.valueOf(pid), ad.getStatTag());
            container.setVisibility(View.VISIBLE);
            adView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getIcon());
            // The container as a whole is registered, not a single child view.
            ad.registerView(appContext, container, pid);
        }
    }
}
