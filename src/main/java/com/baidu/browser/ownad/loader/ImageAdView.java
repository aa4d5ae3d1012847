/*
 * Shows an ad in a hidden root that holds one of two children. showAd puts type-0 cards in
 * typedView with only their summary. Every other cardType goes in textView with title, summary and
 * icon URL. showCachedAd fills textView from the shared AdInfo. There is no once-only guard, so
 * each load call reaches BaseAdLoader.load, and createView must run before either show method.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdCleanToolDialogView;
import com.baidu.browser.ownad.view.AdNaviTextView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;

public final class ImageAdView extends BaseAdLoader {
    private BdRootView rootView;
    private AdNaviTextView typedView;
    private AdCleanToolDialogView textView;

    public ImageAdView(Context context) {
        super(context, 10174);
    }

    @Override
    public final View createView(ViewGroup parent) {
        rootView = new BdRootView(appContext);
        typedView = new AdNaviTextView(appContext);
        textView = new AdCleanToolDialogView(appContext);
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected final void showAd(AdCardData card) {
        rootView.setVisibility(View.VISIBLE);
        card.attachTo(rootView);
        // Only 0 is matched; 1, 2, negative or any other value takes the default branch. Example:
        // cardType 5 binds textView just as 1 would.
        switch (card.cardType) {
            case 0:
                if (rootView.getChildAt(0) != typedView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(typedView, adLayout);
                }
                typedView.setDesc(card.summary);
                break;
            default:
                // getChildAt returns null on an empty root, so the first non-zero card always adds
                // textView; repeats only rebind it.
                if (rootView.getChildAt(0) != textView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(textView, adLayout);
                }
                textView.bindWithUrl(card.title, card.summary, card.iconUrl);
                break;
        }
    }

    @Override
    public final void release() {
        super.release();
        // Skips a root that is null or not attached before emptying its parent.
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

            if (rootView.getChildAt(0) != textView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(textView, adLayout);
            }
            textView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getIcon());
            // The whole root is registered here, not the child that was just bound.
            ad.registerView(appContext, rootView, pid);
        }
    }
}
