package com.baidu.browser.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide's target of a bitmap load with no view: the bitmap goes to an ImageCallback.
 */
final class CallbackImageRequest extends SimpleTarget<Bitmap> {
    private final String url;
    private final ImageCallback callback;

    /** Loads at the image's own size. */
    CallbackImageRequest(String url, ImageCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    /** Loads scaled to the size. */
    CallbackImageRequest(String url, ImageSize size, ImageCallback callback) {
        super(size.width, size.height);
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        callback.onResourceReady(url, resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        callback.onLoadCleared();
    }
}
