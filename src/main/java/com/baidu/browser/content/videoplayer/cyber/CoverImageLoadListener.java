/*
 * The image loader calls this back for the inline view's cover, and only a successful load acts on
 * the view.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.graphics.drawable.Drawable;

import com.baidu.browser.util.ImageLoadListener;

/**
 * Hides the inline player's error tip once its cover picture loaded.
 */
final class CoverImageLoadListener implements ImageLoadListener {

    final BdCyberlNativeVideoView view;

    CoverImageLoadListener(BdCyberlNativeVideoView view) {
        this.view = view;
    }

    @Override
    public void onLoadSuccess(String url, Drawable image) {
        view.hideLoadImageView();
    }

    /**
     * A failed load leaves the view as it is.
     */
    @Override
    public void onLoadFailed(String url, Exception e) {
    }
}
