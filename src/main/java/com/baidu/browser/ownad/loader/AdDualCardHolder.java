/*
 * Shows one ad in a single root container that switches between a small-image news view and a
 * big-image news view. createView builds the root and both child views once and hides the root.
 * showAd and showCachedAd both use rootView, so createView must run first. Each display path makes
 * the root visible and swaps its child only when the wanted view is not already the first child,
 * then binds text and image. Card type 1 binds the small view from an icon URL, type 2 binds the
 * big view, and any other type hides the root.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdNewsBigView;
import com.baidu.browser.ownad.view.AdNewsSmallView;
import com.baidu.browser.stat.StatReporter;

public final class AdDualCardHolder extends BaseAdLoader {

    private AdNewsSmallView newsSmallView;
    private AdNewsBigView newsBigView;

    private BdRootView rootView;

    public AdDualCardHolder(Context context) {
        super(context, 10049);

    }

    @Override
    public View createView(ViewGroup parent) {
        // The parent argument is not used; every view here is built with appContext.
        rootView = new BdRootView(appContext);
        newsSmallView = new AdNewsSmallView(appContext);
        newsBigView = new AdNewsBigView(appContext);
        // GONE keeps the empty slot from taking layout space until an ad is bound.
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected void showAd(AdCardData card) {
        rootView.setVisibility(View.VISIBLE);
        card.attachTo(rootView);
        switch (card.cardType) {
            case 1:
                // 图文混排 1小图 2大图
                if (rootView.getChildAt(0) != newsSmallView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(newsSmallView, fl);
                }
                newsSmallView.bindWithUrl(card.title, card.summary, card.iconUrl);
                break;
            case 2:
                if (rootView.getChildAt(0) != newsBigView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(newsBigView, fl);
                }
                newsBigView.bind(card.title, card.summary, card.imageUrl);
                break;
            default:
                // An unknown type hides the root but leaves any earlier child inside it.
                rootView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void release() {
        super.release();
        // Detaching is done by clearing the root's parent, which is cast to ViewGroup.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
    }

    @Override
    protected void showCachedAd() {
        AdInfo info = AdInfo.getInstance();
        // The fallback reads the shared AdInfo instance and does nothing when it is null or has an
        // empty title, leaving the root as it was.
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            StatReporter.getInstance();
            // A stat event keyed by pid and the ad's stat tag is reported before the view is
            // shown.
            StatReporter.track("010112-3", String.valueOf(pid), info.getStatTag());
            rootView.setVisibility(View.VISIBLE);
            if (rootView.getChildAt(0) != newsSmallView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(newsSmallView, fl);
            }
            // The cached ad already holds a decoded Bitmap, so the bitmap binder is used instead
            // of loading by URL.
            newsSmallView.bindWithBitmap(info.getTitle(), info.getDesc(),
                    info.getIcon());
            // Registration happens after binding, on the same small view that now shows the ad.
            info.registerView(appContext, newsSmallView, pid);
        }
    }

}
