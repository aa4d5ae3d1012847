package com.baidu.browser.util;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Glide's listener of one view load, handing its end on to an ImageLoadListener. Glide then sets
 * the image (or the error image) in the view itself.
 */
final class ListenerImageRequest implements RequestListener<String, GlideDrawable> {
    private final String url;
    private final ImageLoadListener listener;

    ListenerImageRequest(String url, ImageLoadListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
            boolean isFirstResource) {
        listener.onLoadFailed(url, e);
        return false;
    }

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model,
            Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        listener.onLoadSuccess(url, resource);
        return false;
    }
}
