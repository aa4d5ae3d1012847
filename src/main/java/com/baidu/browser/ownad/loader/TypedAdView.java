/*
 * Shows news-list ads by cardType. createView builds a hidden root and two children. showAd puts a
 * type 1 card in the small child using its icon URL and a type 2 card in the large child using its
 * image URL, and hides the root for any other type. showCachedAd puts the shared AdInfo in the
 * small child. There is no once-only guard, so each load call reaches BaseAdLoader.load.
 */
package com.baidu.browser.ownad.loader;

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

public final class TypedAdView extends BaseAdLoader {
    private BdRootView rootView;
    private AdNewsSmallView videoView;
    private AdNewsBigView textView;

    public TypedAdView(Context context) {
        super(context, 10325);
    }

    @Override
    public final View createView(ViewGroup parent) {
        rootView = new BdRootView(appContext);
        videoView = new AdNewsSmallView(appContext);
        textView = new AdNewsBigView(appContext);
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    protected final void showAd(AdCardData card) {
        rootView.setVisibility(View.VISIBLE);
        // Runs before the switch, so a card is attached even when the default branch hides the
        // root.
        card.attachTo(rootView);
        switch (card.cardType) {
            case 1:
                // On an empty root getChildAt returns null, so the child is added; a repeat of the
                // same type keeps the attached child and only rebinds it.
                if (rootView.getChildAt(0) != videoView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(videoView, adLayout);
                }
                videoView.bindWithUrl(card.title, card.summary, card.iconUrl);
                break;
            case 2:
                if (rootView.getChildAt(0) != textView) {
                    rootView.removeAllViews();
                    FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    rootView.addView(textView, adLayout);
                }
                textView.bind(card.title, card.summary, card.imageUrl);
                break;
            default:
                // Type 0 and any unknown type end hidden here, so the slot takes no layout space;
                // a later type 1 or 2 card makes it visible again.
                rootView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public final void release() {
        super.release();
        // Clears the ad's own views; its parent is the news list, which can't be cleared.
        if (rootView != null && rootView.getParent() != null) {
            rootView.removeAllViews();
        }
    }

    @Override
    protected final void showCachedAd() {
        AdInfo ad = AdInfo.getInstance();
        if (ad != null && !TextUtils.isEmpty(ad.getTitle())) {
            StatReporter.getInstance().track("010112-3", String.valueOf(pid), ad.getStatTag());
            rootView.setVisibility(View.VISIBLE);

            // Cached content uses the same small child as type 1, so the two paths share one
            // attached view.
            if (rootView.getChildAt(0) != videoView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams adLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(videoView, adLayout);
            }
            videoView.bindWithBitmap(ad.getTitle(), ad.getDesc(), ad.getIcon());
            ad.registerView(appContext, videoView, pid);
        }
    }

}
