/*
 * Shows one ad for pid 10326 inside a BdRootView that holds either an AdDownloadSmallView or an
 * AdDownloadBigView, swapping the child to match the ad. load runs the base request only once per
 * instance. bindAd picks the view by whether d() is empty, and showFallback always uses the small
 * view with AdInfo data.
 */
package com.baidu.browser.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdDownloadBigView;
import com.baidu.browser.ownad.view.AdDownloadSmallView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;
import com.duapps.ad.c;

public final class CardAdController extends BaseAdController {
    private BdRootView rootView;
    private AdDownloadSmallView textAdView;
    private AdDownloadBigView imageAdView;
    /**
     * Set after the first load call, including a call that took the offline fallback path, so
     * later calls never request again.
     */
    private boolean requested = false;


    public CardAdController(Context context) {
        super(context, 10326, 1);
        requested = false;
    }

    @Override
    public final View createView(ViewGroup parent) {
        try {
            rootView = new BdRootView(context);
            imageAdView = new AdDownloadBigView(context);
            textAdView = new AdDownloadSmallView(context);
            rootView.setVisibility(View.GONE);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void load() {
        if (!requested) {
            super.load();
            requested = true;
        }

    }

    @Override
    protected final void bindAd(final c ads) {
        rootView.setVisibility(View.VISIBLE);
        {
            String iconUrl = ads.d();
            if (TextUtils.isEmpty(iconUrl)) {
                // The child is replaced only when a different view is showing, so binding the same
                // shape twice reuses the attached view. Clearing first keeps a single child in the
                // root.
                if (rootView.getChildAt(0) != textAdView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(textAdView, lp);
                }
                textAdView.bindWithRating(ads.a(), ads.b(), ads.f(),
                        ads.c(), ads.e());
                // This call uses the field adLoader, since the parameter is named ads;
                // AdLoadedTask checked that the field is non-null just before.
                adLoader.a(textAdView);
            } else {
                if (rootView.getChildAt(0) != imageAdView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(imageAdView, lp);
                }
                imageAdView.bind(ads.a(), ads.b(), ads.f(),
                        ads.c(), ads.d());
                adLoader.a(imageAdView);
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
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            // 010112降级模式下广告展示
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), adInfo.getStatTag());
            rootView.setVisibility(View.VISIBLE);
            // Fallback always shows the small view and switches away from the big one if an
            // earlier load placed it.
            if (rootView.getChildAt(0) != textAdView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(textAdView, lp);
            }
            textAdView.bindWithBitmap(adInfo.getTitle(), adInfo.getDesc(), adInfo.getActionText(), adInfo.getIcon());
            adInfo.registerView(context, textAdView, pid);
        }
    }
}
