/*
 * Fills a padded ad slot according to a card's cardType. createView builds a hidden root that
 * holds none of its three child views yet. showAd reveals the root and swaps in the text child for
 * type 0, the small child for type 1 or the large child for type 2. showCachedAd puts the shared
 * AdInfo in the small child. Every show method dereferences rootView, so createView must run
 * first, and load reaches the superclass only on its first completed call.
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
import com.baidu.browser.util.BrowserUtils;

public final class MultiTypeAdView extends BaseAdLoader {
    BdRootView rootView;
    public AdNaviTextView textView;
    protected AdDownloadBigView richView;
    protected AdDownloadSmallView videoView;
    /**
     * Set once the first load call returns; later calls skip BaseAdLoader.load.
     */
    private boolean loaded = false;

    public MultiTypeAdView(Context context) {
        super(context, 10045);
        loaded = false;
    }

    @Override
    public final View createView(ViewGroup parent) {
        // If any view constructor throws IllegalArgumentException, the trace is printed, the
        // padding step below is skipped, and rootView is returned as it was set so far.
        try {
            rootView = new BdRootView(appContext);
            textView = new AdNaviTextView(appContext);
            richView = new AdDownloadBigView(appContext);
            videoView = new AdDownloadSmallView(appContext);
            rootView.setVisibility(View.GONE);
            // Converted through BrowserUtils.dpToPx and applied to all four sides, so every child
            // sits inset by the same amount inside the root.
            final int AD_PADDING = BrowserUtils.dpToPx(10.0F);
            rootView.setPadding(AD_PADDING, AD_PADDING, AD_PADDING, AD_PADDING);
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
        // Attached before the switch, so even an unmatched cardType attaches the card.
        card.attachTo(rootView);
        // A type outside 0 to 2 changes only visibility: the root shows whatever child it had, or
        // is empty on a first call. Example: a type 2 card after a type 1 card finds videoView
        // first, so videoView is removed and richView added.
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
        // Skips a root that was never created or is not attached before emptying its parent.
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

            // Cached content shares the small child with type 1, so switching between the two
            // needs no remove-and-add.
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
