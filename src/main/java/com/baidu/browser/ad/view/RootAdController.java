/*
 * Shows ads for pid 10256 in a BdRootView that holds either an AdDownloadSmallView (imageAdView)
 * or an AdCleanResultView (textAdView). A loaded ad with an empty d() goes to imageAdView through
 * bindWithRating. Otherwise the result view's title, description and button texts are set directly
 * and its image goes through GlideImageLoader. showFallback always uses imageAdView with AdInfo
 * data.
 */
package com.baidu.browser.ad.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.ad.click.AdInfo;
import com.baidu.browser.ownad.view.AdCleanResultView;
import com.baidu.browser.ownad.view.AdDownloadSmallView;
import com.baidu.browser.framework.BdRootView;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.GlideImageLoader;
import com.duapps.ad.c;

public final class RootAdController extends BaseAdController {
    BdRootView rootView;
    protected AdCleanResultView textAdView;
    protected AdDownloadSmallView imageAdView;

    public RootAdController(Context context) {
        super(context, 10256, 1);
    }

    @Override
    public final View createView(ViewGroup parent) {
        try {

            // A constructor failure leaves later views null; if BdRootView fails, createView
            // returns null.
            rootView = new BdRootView(context);
            textAdView = new AdCleanResultView(context);
            imageAdView = new AdDownloadSmallView(context);
            rootView.setVisibility(View.GONE);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        }

        return rootView;
    }

    @Override
    protected final void bindAd(final c adLoader) {
        // adLoader here is the parameter, which shadows the field, so the reads and the final
        // a(...) call use the object handed in by AdLoadedTask.
        String iconUrl = adLoader.d();
        if (TextUtils.isEmpty(iconUrl)) {
            rootView.setVisibility(View.VISIBLE);
            // Only one child is kept: the root is cleared and refilled when the needed view is not
            // already first.
            if (rootView.getChildAt(0) != imageAdView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(imageAdView, lp);
            }
            imageAdView.bindWithRating(adLoader.a(), adLoader.b(), adLoader.f(),
                    adLoader.c(), adLoader.e());
            adLoader.a(imageAdView);

        } else {
            rootView.setVisibility(View.VISIBLE);
            if (rootView.getChildAt(0) != textAdView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(textAdView, lp);
            }
            AdCleanResultView resultView = textAdView;
            String title = adLoader.a();
            String desc = adLoader.b();
            String action = adLoader.f();
            // imageUrl is d() again, which this branch already knows is non-empty.
            String imageUrl = adLoader.d();
            resultView.titleView.setText(title);
            resultView.descView.setText(desc);
            resultView.buttonView.setText(action);
            // The texts are set before the image load call, using the result view's own context.
            GlideImageLoader.loadImage(resultView.getContext(), resultView.imageView, imageUrl);
            adLoader.a(textAdView);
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
        AdInfo adInfo = AdInfo.getInstance();
        // Without an AdInfo title, the fallback does nothing and rootView keeps whatever
        // visibility it had.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            // 010112降级模式下广告展示
            StatReporter.getInstance();
            StatReporter.track("010112-3", String.valueOf(pid), adInfo.getStatTag());
            rootView.setVisibility(View.VISIBLE);
            // Fallback always shows the small download view, replacing the result view if a loaded
            // ad had placed it.
            if (rootView.getChildAt(0) != imageAdView) {
                rootView.removeAllViews();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rootView.addView(imageAdView, lp);
            }
            imageAdView.bindWithBitmap(adInfo.getTitle(), adInfo.getDesc(), adInfo.getActionText(), adInfo.getIcon());
            adInfo.registerView(context, imageAdView, pid);
        }
    }
}
