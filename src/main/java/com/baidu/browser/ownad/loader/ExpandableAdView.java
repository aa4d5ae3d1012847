/*
 * Fills an ad slot according to a card's cardType. createView builds a hidden root and three child
 * views. showAd reveals the root and swaps in the text child for type 0, the small child for type
 * 1 or the large child for type 2. showCachedAd shows the shared AdInfo in the small child.
 * createView must run before either show method, and load passes through to the superclass only on
 * its first completed call.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdDownloadBigView;
import com.baidu.browser.ownad.view.AdDownloadSmallView;
import com.baidu.browser.ownad.view.AdNaviTextView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;

public final class ExpandableAdView extends BaseAdLoader {
    BdRootView rootView;
    public AdNaviTextView textView;
    protected AdDownloadBigView richView;
    protected AdDownloadSmallView videoView;
    /**
     * Set once the first load call returns; later calls don't request again.
     */
    private boolean loaded = false;

    public ExpandableAdView(Context context) {
        super(context, 10326);
        loaded = false;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // An IllegalArgumentException from any constructor is printed, and rootView is returned as
        // it was set so far.
        try {
            rootView = new BdRootView(appContext);
            textView = new AdNaviTextView(appContext);
            richView = new AdDownloadBigView(appContext);
            videoView = new AdDownloadSmallView(appContext);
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
    protected final void showAd(AdCardData card) {
        rootView.setVisibility(View.VISIBLE);
        // The card is attached before the switch, so this happens even for an unknown type.
        card.attachTo(rootView);
        // A cardType outside 0 to 2 leaves the root visible with whatever child it already had, or
        // none on the first call. Example: a type 1 card after a type 0 card finds textView first,
        // so textView is removed and videoView added.
        switch (card.cardType) {
            case 0:
                if (rootView.getChildAt(0) != textView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(textView, adLayout);
                }
                textView.setDesc(card.summary);
                break;
            case 1:
                if (rootView.getChildAt(0) != videoView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(videoView, adLayout);
                }
                videoView.bindWithRating(card.title, card.summary, card.detail,
                        card.iconUrl, card.rating);
                break;
            case 2:
                if (rootView.getChildAt(0) != richView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(richView, adLayout);
                }
                richView.bind(card.title, card.summary, card.detail, card.iconUrl, card.imageUrl);
                break;

            default:
                break;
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
    protected final void showCachedAd() {
        AdInfo ad = AdInfo.getInstance();
        if (ad != null && !TextUtils.isEmpty(ad.getTitle())) {
            StatReporter.getInstance().track("010112-3", String.valueOf(pid), ad.getStatTag());
            rootView.setVisibility(View.VISIBLE);

            // Cached content always goes in the small child, the same one type 1 uses, so a later
            // type 1 card reuses it without a swap.
            if (rootView.getChildAt(0) != videoView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(videoView, adLayout);
            }
            videoView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getActionText(), ad.getIcon());
            ad.registerView(appContext, videoView, pid);
        }
    }
}
