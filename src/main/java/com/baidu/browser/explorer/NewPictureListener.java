/*
 * Handles a pool web view's new-picture callback to finish showing a page. A hidden current view
 * can be made visible. For any page other than the built-in home asset, the listener unregisters
 * itself and clears the page-finished flag. It also resets the search box hint, marks the view
 * ready, and may hide the mask. Finally it schedules the switch from the foreground web view to
 * this one.
 */
package com.baidu.browser.explorer;

import android.graphics.Picture;
import android.view.View;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.searchbox.SearchBoxView;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.browser.webpool.BdWebPoolView;
import com.baidu.browser.webpool.PoolWebView;
import com.baidu.webkit.sdk.BWebView;

public final class NewPictureListener implements BWebView.BPictureListener {
    final BdExploreView exploreView;

    public NewPictureListener(BdExploreView exploreView) {
        this.exploreView = exploreView;
    }

    @Override
    public final void onNewPicture(BWebView view, Picture picture) {
        try {
            if (view != null && view.getUrl() != null) {
                BdWebPoolView.debugWaitingOptLog("[onNewPicture] view: " + view + " url: " + view.getUrl());

                // The view is made visible only when INVISIBLE_CURWEBVIEW is on and the view is
                // the explore view's current web view.
                if (BdWebPoolView.INVISIBLE_CURWEBVIEW && view.equals(this.exploreView.mCurWebView)
                        && view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }

                // On the home asset the listener stays registered, so a picture for the next real
                // page can still run the steps below.
                if (!view.getUrl().equals("file:///android_asset/webkit/html/sailor_home.html")) {
                    // Unregistering first makes the rest run once per registration.
                    view.setPictureListener(null);
                    if (this.exploreView.isPageFinished) {
                        this.exploreView.isPageFinished = false;
                    }
                    // Each link from frame to progress bar to search box may be missing, and the
                    // hint reset is skipped if any is null.
                    if (FrameController.instance != null) {
                        if (FrameController.instance.progressBar != null) {
                            if (FrameController.instance.progressBar.searchBox != null) {
                                SearchBoxView searchBox = FrameController.instance.progressBar.searchBox;
                                searchBox.currentHint = searchBox.defaultHint;
                            }
                        }
                    }

                    ((PoolWebView) view).setWebViewIsReady(true);

                    WebCoreManager.getInstance();
                    // The mask is hidden here only when the Zeus core is not loaded and this is
                    // the current web view.
                    if (!WebCoreManager.isZeusLoaded() && this.exploreView.mCurWebView == view) {
                        this.exploreView.hideMaskView();
                    }

                    // The PoolWebView casts assume the listener is only attached to pool views. A
                    // failed cast lands in the catch below and is printed.
                    this.exploreView.switchWebViewDelay(
                            this.exploreView.mForegroundWebView, (PoolWebView) view);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
