/*
 * Shows ads in a BdRootView that holds an AdNewsSmallView (textAdView) or an AdNewsBigView
 * (imageAdView). bindAd picks the small one with bindWithUrl when d() is empty and the big one
 * with bind otherwise, then registers the chosen view on the loader passed in. showFallback always
 * fills the small view from AdInfo.
 */
package com.baidu.browser.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdNewsBigView;
import com.baidu.browser.ownad.view.AdNewsSmallView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;
import com.duapps.ad.c;

/**
 * Slot for placement 10325, type 1. There is no once-only guard, so every load call can load
 * again.
 */
public final class SplitAdController extends BaseAdController {
    private BdRootView rootView;
    private AdNewsSmallView textAdView;
    private AdNewsBigView imageAdView;

    public SplitAdController(Context context) {
        super(context, 10325, 1);
    }

    @Override
    public final View createView(ViewGroup parent) {
        // There is no exception handling here, so any constructor failure propagates to the
        // caller. The root starts hidden until an ad or a fallback is bound.
        rootView = new BdRootView(context);
        textAdView = new AdNewsSmallView(context);
        imageAdView = new AdNewsBigView(context);
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected final void bindAd(final c ads) {
        rootView.setVisibility(View.VISIBLE);
        {
            String iconUrl = ads.d();
            if (TextUtils.isEmpty(iconUrl)) {
                // The root holds one child, which is swapped only when the needed view is not
                // already first; rebinding the same shape keeps the attached view.
                if (rootView.getChildAt(0) != textAdView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(textAdView, lp);
                }
                textAdView.bindWithUrl(ads.a(), ads.b(), ads.c());
                // ads.a(...) targets the parameter, the same object AdLoadedTask passed in, not
                // the field.
                ads.a(textAdView);
            } else {
                if (rootView.getChildAt(0) != imageAdView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(imageAdView, lp);
                }
                // The big view receives d() as its third argument, where the small view receives
                // c().
                imageAdView.bind(ads.a(), ads.b(), ads.d());
                ads.a(imageAdView);
            }

        }
    }

    @Override
    public final void release() {
        super.release();
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
    }

    @Override
    protected final void showFallback() {
        AdInfo adInfo = AdInfo.getInstance();
        // Nothing is shown or tracked unless AdInfo exists with a non-empty title. This fallback's
        // bindWithBitmap takes no action text.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            // 010112降级模式下广告展示
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), adInfo.getStatTag());
            rootView.setVisibility(View.VISIBLE);
            if (rootView.getChildAt(0) != textAdView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(textAdView, lp);
            }
            textAdView.bindWithBitmap(adInfo.getTitle(), adInfo.getDesc(), adInfo.getIcon());
            adInfo.registerView(context, textAdView, pid);
        }
    }
}
