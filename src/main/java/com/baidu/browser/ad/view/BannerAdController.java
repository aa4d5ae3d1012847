/*
 * Shows loaded or fallback ads for pid 10174 in a single AdCleanToolDialogView. createView builds
 * the view hidden, bindAd or showFallback makes it visible and fills it, and release detaches it.
 */
package com.baidu.browser.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdCleanToolDialogView;
import com.baidu.browser.stat.StatReporter;
import com.duapps.ad.c;

public final class BannerAdController extends BaseAdController {
    private AdCleanToolDialogView bannerView;

    public BannerAdController(Context context) {
        super(context, 10174, 1);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // createView must run before bindAd or showFallback, because both use bannerView without a
        // null check.
        bannerView = new AdCleanToolDialogView(context);
        bannerView.setVisibility(View.GONE);
        return bannerView;
    }

    @Override
    protected final void bindAd(final c adLoader) {
        bannerView.setVisibility(View.VISIBLE);
        bannerView.bindWithUrl(adLoader.a(), adLoader.b(),
                adLoader.c());
        // Here adLoader is the parameter, which shadows the field.
        adLoader.a(bannerView);
    }

    @Override
    public final void release() {
        super.release();
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeAllViews();
        }
    }

    @Override
    protected final void showFallback() {
        AdInfo adInfo = AdInfo.getInstance();
        // Without an AdInfo instance or with an empty title, nothing is tracked and the view keeps
        // its current visibility.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            // 010112降级模式下广告展示
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), adInfo.getStatTag());
            bannerView.setVisibility(View.VISIBLE);
            bannerView.bindWithBitmap(adInfo.getTitle(), adInfo.getDesc(),
                    adInfo.getIcon());
            adInfo.registerView(context, bannerView, pid);
        }
    }
}
