/*
 * Shows ads for pid 10046, type 3, inside a BdRootView that lives in a parent group remembered by
 * createView, and lets the user dismiss the slot. bindAd and showFallback make that parent visible
 * and place AdNaviSmallView (imageAdView) or AdNaviBigView (textAdView) as the root's only child.
 * They then hook a close listener built with this controller onto that view's closeView.
 */
package com.baidu.browser.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdNaviBigView;
import com.baidu.browser.ownad.view.AdNaviSmallView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.duapps.ad.c;

public final class NavigateAdController extends BaseAdController {
    BdRootView rootView;
    protected AdNaviBigView textAdView;
    protected AdNaviSmallView imageAdView;
    /**
     * Kept from createView so the whole container can be shown on bind and hidden on close; it is
     * null until createView runs.
     */
    private ViewGroup parent;
    /**
     * Only closeAd sets this and nothing resets it, so a closed slot stays closed for the life of
     * the controller.
     */
    private boolean closed = false;

    public NavigateAdController(Context context) {
        super(context, 10046, 3);
    }

    @Override
    public final View createView(ViewGroup parentView) {
        try {
            this.parent = parentView;
            rootView = new BdRootView(context);
            textAdView = new AdNaviBigView(context);
            imageAdView = new AdNaviSmallView(context);
            rootView.setVisibility(View.GONE);

        } catch (IllegalArgumentException e) {
            // A constructor failure leaves later views null. If BdRootView itself fails, null is
            // returned, though parent has already been stored.
            e.printStackTrace();

        }

        return rootView;
    }

    @Override
    public final void load() {
        if (!closed) {
            super.load();
        } else {
            Logger.log("Mobula", "navigate mobula ad is closed");
        }
    }

    @Override
    protected final void bindAd(final c ads) {
        if (parent != null) {
            // The parent is made visible before the root, even if an earlier closeAd hid it.
            parent.setVisibility(View.VISIBLE);
        }
        rootView.setVisibility(View.VISIBLE);
        {
            String iconUrl = ads.d();
            // An empty iconUrl uses imageAdView, an AdNaviSmallView, with bindWithRating.
            // Otherwise textAdView, an AdNaviBigView, gets bind with a(), b(), f() and d().
            if (TextUtils.isEmpty(iconUrl)) {
                if (rootView.getChildAt(0) != imageAdView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(imageAdView, lp);
                }

                imageAdView.bindWithRating(ads.a(), ads.b(), ads.f(),
                        ads.c(), ads.e());
                adLoader.a(imageAdView);
                // The listener is attached on every bind and replaces any earlier one on the same
                // closeView.
                imageAdView.closeView.setOnClickListener(new NaviSmallCloseListener(this));

            } else {
                if (rootView.getChildAt(0) != textAdView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(textAdView, lp);
                }

                textAdView.bind(ads.a(), ads.b(),
                        ads.f(), ads.d());
                adLoader.a(textAdView);
                textAdView.closeView.setOnClickListener(new NaviBigCloseListener(this));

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
        // The parent becomes visible even when no AdInfo title exists; in that case rootView keeps
        // its current visibility.
        if (parent != null) {
            parent.setVisibility(View.VISIBLE);
        }
        AdInfo adInfo = AdInfo.getInstance();
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            // 010112降级模式下广告展示
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), adInfo.getStatTag());
            rootView.setVisibility(View.VISIBLE);
            if (rootView.getChildAt(0) != imageAdView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(imageAdView, lp);
            }
            imageAdView.bindWithBitmap(adInfo.getTitle(), adInfo.getDesc(), adInfo.getActionText(), adInfo.getIcon());
            adInfo.registerView(context, imageAdView, pid);
            // The fallback view gets its own NaviFallbackCloseListener rather than the listeners
            // used for loaded ads.
            imageAdView.closeView.setOnClickListener(new NaviFallbackCloseListener(this));
        }
    }

    /**
     * Counts 010103-3 and sets closed so load stops loading, then hides the parent. If there
     * is no parent, only the flag changes.
     */
    protected final void closeAd() {
        //010103-3 广告关闭按钮点击
        StatReporter.getInstance();
        StatReporter.track("010103-3", String.valueOf(pid));
        closed = true;
        if (parent != null) {
            parent.setVisibility(View.GONE);
        }

    }
}
