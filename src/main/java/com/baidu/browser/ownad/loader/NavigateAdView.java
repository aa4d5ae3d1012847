/*
 * Shows a closable navigation ad. createView records the parent and builds a hidden root with
 * three children. showAd makes the parent and root visible and binds the text, small or large
 * child for cardType 0, 1 or 2. showCachedAd fills the small child from the shared AdInfo. Close
 * listeners on the small and large children receive this loader. close hides the parent and sets a
 * flag that turns every later load into a logged no-op. Nothing in this class clears the flag, so
 * once closed, an instance stops requesting ads.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdNaviBigView;
import com.baidu.browser.ownad.view.AdNaviSmallView;
import com.baidu.browser.ownad.view.AdNaviTextView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;

public final class NavigateAdView extends BaseAdLoader {

    BdRootView rootView;
    public AdNaviTextView textView;
    protected AdNaviBigView buttonView;
    protected AdNaviSmallView imageView;
    /**
     * Set only by close; once true, load logs and returns without requesting.
     */
    private boolean closed = false;
    private ViewGroup parentView;

    public NavigateAdView(Context context) {
        super(context, 10046);
    }

    @Override
    public final View createView(ViewGroup parent) {
        try {
            // Kept so that close can hide, and showAd can reshow, the whole container and not just
            // the root.
            parentView = parent;
            rootView = new BdRootView(appContext);
            textView = new AdNaviTextView(appContext);
            buttonView = new AdNaviBigView(appContext);
            imageView = new AdNaviSmallView(appContext);
            rootView.setVisibility(View.GONE);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        return rootView;
    }

    @Override
    public final void load() {
        if (!closed) {
            super.load();
        } else {
            Logger.log("OwnAd", "navigate own ad is closed");
        }
    }

    @Override
    protected final void showAd(AdCardData card) {
        // Reshows a parent hidden by close, since a request sent before close can still end here.
        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        }

        rootView.setVisibility(View.VISIBLE);
        card.attachTo(rootView);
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
                if (rootView.getChildAt(0) != imageView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(imageView, adLayout);
                }
                imageView.bindWithRating(card.title, card.summary, card.detail,
                        card.iconUrl, card.rating);
                // Compares against the pid this constructor passes. Type-0 text cards never get a
                // close listener.
                if (pid == 10046) {
                    imageView.closeView.setOnClickListener(new SmallCloseListener(this));
                }
                break;
            case 2:
                if (rootView.getChildAt(0) != buttonView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(buttonView, adLayout);
                }
                buttonView.bind(card.title, card.summary, card.detail, card.imageUrl);
                if (pid == 10046) {
                    buttonView.closeView.setOnClickListener(new BigCloseListener(this));
                }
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

            if (rootView.getChildAt(0) != imageView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(imageView, adLayout);
            }
            imageView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getActionText(), ad.getIcon());
            // Unlike showAd, the cached path sets its listener with no pid check and records an
            // impression before registering the view.
            imageView.closeView.setOnClickListener(new CachedCloseListener(this));
            ad.recordImpression();
            ad.registerView(appContext, imageView, pid);
        }
    }

    protected final void close() {
        StatReporter.getInstance()
                .track("010109-3", String.valueOf(pid));

        // load is the only reader, so setting this blocks future requests but does not stop a
        // ShowLoadedTask already queued, which checks other fields.
        closed = true;

        // parentView is null if createView never ran; in that case only the tracking and the flag
        // take effect.
        if (parentView != null) {
            parentView.setVisibility(View.GONE);
        }
    }
}
