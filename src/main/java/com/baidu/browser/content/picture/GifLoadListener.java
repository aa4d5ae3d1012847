package com.baidu.browser.content.picture;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * The first frame of a GIF page is loaded: the loading mark goes and the play button shows (a
 * failure takes the loading mark away only).
 */
final class GifLoadListener implements RequestListener<String, Bitmap> {

    private final BdPhotoExplorerActivity activity;
    private final View loadingView;
    private final View gifPlay;

    GifLoadListener(BdPhotoExplorerActivity activity, View loadingView, View gifPlay) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.gifPlay = gifPlay;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        loadingView.setVisibility(View.GONE);
        gifPlay.setVisibility(View.VISIBLE);
        return false;
    }
}
