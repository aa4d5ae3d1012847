/*
 * Glide request listener that sets how a MiddleContentFilterImageView looks once a load ends. On
 * failure it shows a fallback drawable with no filter. On success it sets the loaded drawable,
 * then either removes the filter and shows the overlay view, or applies the filter and hides the
 * overlay, depending on showFilter. Both callbacks return true, so Glide treats the event as
 * handled and leaves the target to this listener.
 */
package com.baidu.browser.content;

import android.view.View;
import android.widget.ImageView;

import com.baidu.browser.core.ui.MiddleContentFilterImageView;
import com.baidu.browser.inteo.R;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * ImageLoadCallback
 */
public final class ImageLoadCallback implements RequestListener<String, GlideDrawable> {
    final boolean showFilter;
    final ImageView overlayView;
    final MiddleContentFilterImageView filterImageView;
    final ContentImageLoader outer;

    public ImageLoadCallback(ContentImageLoader outer, MiddleContentFilterImageView imageView,
                             boolean showFilter, ImageView overlayView) {
        this.outer = outer;
        this.filterImageView = imageView;
        this.showFilter = showFilter;
        this.overlayView = overlayView;
    }

    @Override
    public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        filterImageView.setImageResource(R.drawable.x9);
        filterImageView.removeFilter();
        return true;
    }

    @Override
    public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                         boolean isFromMemoryCache, boolean isFirstResource) {
        filterImageView.setImageDrawable(resource);
        // The branch is inverted from the flag's name: showFilter true removes the filter and
        // shows the overlay, while false applies the filter and hides the overlay.
        if (showFilter) {
            filterImageView.removeFilter();
            overlayView.setVisibility(View.VISIBLE);
        } else {
            filterImageView.setFilter();
            overlayView.setVisibility(View.INVISIBLE);
        }
        return true;
    }
}
