/*
 * Shows an ad in a hidden root that holds one of two news-style children. bindAd reveals the root
 * and shows the image child when d() is non-empty, or the text child otherwise. showFallback fills
 * the text child from the shared AdInfo. There is no once-only load guard, so each load call
 * reaches the superclass.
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

public final class FeedAdView extends BaseAdController {
    private BdRootView rootView;
    private AdNewsSmallView textView;
    private AdNewsBigView imageView;

    public FeedAdView(Context context) {
        super(context, 10049, 3);
    }

    @Override
    public final View createView(ViewGroup parent) {
        rootView = new BdRootView(context);
        textView = new AdNewsSmallView(context);
        imageView = new AdNewsBigView(context);
        // Stays hidden until bindAd or showFallback runs; both of those need this method called
        // first.
        rootView.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    protected final void bindAd(com.duapps.ad.c adInfo) {
        rootView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(adInfo.d())) {
            // Replaces the root's content only when the text child is not already first. On an
            // empty root getChildAt returns null, so the first bind always adds the child.
            if (rootView.getChildAt(0) != textView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(textView, adLayout);
            }
            textView.bindWithUrl(adInfo.a(), adInfo.b(), adInfo.c());
            adInfo.a(textView);
        } else {
            if (rootView.getChildAt(0) != imageView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(imageView, adLayout);
            }
            imageView.bind(adInfo.a(), adInfo.b(), adInfo.d());
            adInfo.a(imageView);
        }
    }

    @Override
    public final void release() {
        super.release();
        // Skips a null or detached root, then empties the parent after the superclass release.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeAllViews();
        }
    }

    @Override
    protected final void showFallback() {
        AdInfo ad = AdInfo.getInstance();
        if (ad != null && !TextUtils.isEmpty(ad.getTitle())) {
            StatReporter.getInstance().track("010112-3", String.valueOf(pid), ad.getStatTag());
            rootView.setVisibility(View.VISIBLE);

            // Fallback content always goes in the text child, the same child the empty-d() path of
            // bindAd uses.
            if (rootView.getChildAt(0) != textView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(textView, adLayout);
            }
            textView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getIcon());
            ad.registerView(context, textView, pid);
        }
    }

}
