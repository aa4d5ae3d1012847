/*
 * Shows ads for pid 10139 in the root view of an AdLeftCardHolder built against the given parent.
 * The card is hidden at creation, then made visible and filled either by bindAd from the loader or
 * by showFallback from AdInfo.
 */
package com.baidu.browser.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdLeftCardHolder;
import com.baidu.browser.stat.StatReporter;
import com.duapps.ad.c;

public final class CustomAdController extends BaseAdController {
    private AdLeftCardHolder adView;
    private View container;

    public CustomAdController(Context context) {
        super(context, 10139, 1);
    }

    @Override
    public final View createView(ViewGroup parent) {
        adView = new AdLeftCardHolder(context, parent);
        container = adView.root;
        container.setVisibility(View.GONE);
        return adView.root;
    }

    @Override
    protected final void bindAd(final c adLoader) {
        // A null ad leaves the card untouched. The view is registered on the field adLoader, not
        // on the parameter.
        if (adLoader != null) {
            container.setVisibility(View.VISIBLE);
            adView.bindWithUrl(adLoader.a(), adLoader.b(), adLoader.c());
            this.adLoader.a(container);
        }
    }

    @Override
    public final void release() {
        super.release();
        // Only adView is checked; container is assigned together with it in createView.
        if (adView != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeAllViews();
        }
    }

    @Override
    protected final void showFallback() {
        AdInfo adInfo = AdInfo.getInstance();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            // Visibility and tracking both require a non-empty AdInfo title.
            container.setVisibility(View.VISIBLE);
            // 010112降级模式下广告展示
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), adInfo.getStatTag());
            adView.bindWithBitmap(adInfo.getTitle(), adInfo.getDesc(), adInfo.getIcon());

            adInfo.registerView(context, container, pid);
        }

    }
}
