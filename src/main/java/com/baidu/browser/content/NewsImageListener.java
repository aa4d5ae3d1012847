package com.baidu.browser.content;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.baidu.browser.util.ImageLoadListener;

/**
 * Fits a news picture to its view: the loaded picture fills the view (cropped), while the
 * placeholder shown on failure keeps its own size in the middle.
 */
final class NewsImageListener implements ImageLoadListener {
    final ContentImageLoader loader;
    final ImageView imageView;

    NewsImageListener(ContentImageLoader loader, ImageView imageView) {
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onLoadSuccess(String url, Drawable image) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onLoadFailed(String url, Exception e) {
        imageView.setScaleType(ImageView.ScaleType.CENTER);
    }
}
