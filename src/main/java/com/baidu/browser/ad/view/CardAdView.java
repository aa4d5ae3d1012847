/*
 * Drives one ad slot built from a hidden root container and two prepared child views. createView
 * must run first, since every other method dereferences rootView. bindAd reveals the root and
 * shows the large child when the ad's d() is non-empty, or the compact child otherwise.
 * showFallback fills the compact child from the shared AdInfo when that has a title.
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

public final class CardAdView extends BaseAdController {
    private BdRootView rootView;
    private AdDownloadBigView templateView;
    private AdDownloadSmallView compactView;
    /**
     * Set once the first load call returns, so later calls skip the superclass load.
     */
    private boolean loaded = false;

    public CardAdView(Context context) {
        super(context, 10185, 1);
        loaded = false;
    }

    @Override
    public final View createView(ViewGroup parent) {
        try {
            rootView = new BdRootView(context);
            templateView = new AdDownloadBigView(context);
            compactView = new AdDownloadSmallView(context);
            // Starts hidden; only bindAd or a successful showFallback makes it visible.
            rootView.setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void load() {
        if (!loaded) {
            super.load();
            loaded = true;
        }
    }

    @Override
    protected final void bindAd(com.duapps.ad.c adInfo) {
        rootView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(adInfo.d())) {
            // getChildAt returns null on an empty container, so the first bind always attaches the
            // child. Later binds of the same kind skip the remove-and-add and reuse the attached
            // child. Example: compact, compact, large gives one add, then nothing, then a swap.
            if (rootView.getChildAt(0) != compactView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(compactView, adLayout);
            }
            compactView.bindWithRating(adInfo.a(), adInfo.b(), adInfo.f(),
                    adInfo.c(), adInfo.e());
            adLoader.a(compactView);
        } else {
            if (rootView.getChildAt(0) != templateView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(templateView, adLayout);
            }
            templateView.bind(adInfo.a(), adInfo.b(), adInfo.f(), adInfo.c(), adInfo.d());
            adLoader.a(templateView);
        }
    }

    @Override
    public final void release() {
        super.release();
        // Skips a root that was never created or never attached; otherwise the whole parent is
        // emptied after the superclass release.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
    }

    @Override
    protected final void showFallback() {
        AdInfo ad = AdInfo.getInstance();
        // With no AdInfo or an empty title, nothing is tracked and the root keeps its current
        // visibility, which is hidden if nothing was bound before.
        if (ad != null && !TextUtils.isEmpty(ad.getTitle())) {
            StatReporter.getInstance().track("010112-3", String.valueOf(pid), ad.getStatTag());
            rootView.setVisibility(View.VISIBLE);

            // The fallback always uses the compact child, so a later bindAd whose d() is non-empty
            // swaps it out for the large one.
            if (rootView.getChildAt(0) != compactView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(compactView, adLayout);
            }
            compactView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getActionText(), ad.getIcon());
            ad.registerView(context, compactView, pid);
        }
    }
}
