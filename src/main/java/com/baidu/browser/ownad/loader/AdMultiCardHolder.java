/*
 * Shows one ad in a single root container that switches between a text view, a small download view
 * and a big download view. createView builds the root and all three children once and leaves the
 * root hidden. showAd picks a child by card type, replacing the root's child only when a different
 * view is needed, then binds the card's fields. showCachedAd falls back to the shared AdInfo and
 * always uses the small download view. load forwards to the base loader only on its first call per
 * instance.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdDownloadBigView;
import com.baidu.browser.ownad.view.AdDownloadSmallView;
import com.baidu.browser.ownad.view.AdNaviTextView;
import com.baidu.browser.stat.StatReporter;

public final class AdMultiCardHolder extends BaseAdLoader {

    public AdNaviTextView naviTextView;
    protected AdDownloadBigView downloadBigView;
    protected AdDownloadSmallView downloadSmallView;

    /**
     * Set only by load; nothing in this class resets it to false after the first load.
     */
    private boolean initialized = false;
    BdRootView rootView;

    public AdMultiCardHolder(Context context) {
        super(context, 10185);

        initialized = false;
    }

    @Override
    public View createView(ViewGroup parent) {
        // An IllegalArgumentException from any constructor is printed and swallowed. Views built
        // before the failure stay assigned, later ones stay as they were, and whatever rootView
        // then holds is returned.
        try {
            rootView = new BdRootView(appContext);
            naviTextView = new AdNaviTextView(appContext);
            downloadBigView = new AdDownloadBigView(appContext);
            downloadSmallView = new AdDownloadSmallView(appContext);
            rootView.setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void load() {
        // The first call loads and sets the flag. A second load() returns at once, even if the
        // first attempt produced no ad.
        if (!initialized) {
            super.load();
            initialized = true;
        }
    }

    @Override
    protected void showAd(AdCardData card) {
        rootView.setVisibility(View.VISIBLE);
        card.attachTo(rootView);
        // 0 文本 1 小图 2 大图
        switch (card.cardType) {
            case 0:
                // Reusing the current child when the type repeats avoids removing and re-adding
                // the same view.
                if (rootView.getChildAt(0) != naviTextView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(naviTextView, fl);
                }
                // A text card shows only the summary; title, detail and images are ignored.
                naviTextView.setDesc(card.summary);
                break;
            case 1:
                if (rootView.getChildAt(0) != downloadSmallView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(downloadSmallView, fl);
                }
                // The detail string becomes the download label, which the view shows with " >>"
                // appended.
                downloadSmallView.bindWithRating(card.title, card.summary,
                        card.detail, card.iconUrl, card.rating);
                break;
            case 2:
                if (rootView.getChildAt(0) != downloadBigView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(downloadBigView, fl);
                }
                // The big card takes both the icon URL and the large image URL.
                downloadBigView.bind(card.title, card.summary, card.detail,
                        card.iconUrl, card.imageUrl);
                // Types other than 0, 1 and 2 match no case, so the root stays visible with
                // whatever child and content it already had.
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
        // Nothing happens when AdInfo is missing or has an empty title, so the root keeps its
        // previous state.
        if (info != null && !TextUtils.isEmpty(info.getTitle())) {
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), info.getStatTag());
            rootView.setVisibility(View.VISIBLE);
            if (rootView.getChildAt(0) != downloadSmallView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(downloadSmallView, fl);
            }
            // The cached ad's action text serves as the download label, and the bitmap binder sets
            // a fixed rating of 5.
            downloadSmallView.bindWithBitmap(info.getTitle(),
                    info.getDesc(), info.getActionText(), info.getIcon());
            // Registration follows binding and targets the same small download view.
            info.registerView(appContext, downloadSmallView, pid);
        }
    }

}
