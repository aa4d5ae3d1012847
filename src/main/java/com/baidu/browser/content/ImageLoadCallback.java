package com.baidu.browser.content;

import android.widget.ImageView;

import com.baidu.browser.core.ui.MiddleContentFilterImageView;
import com.baidu.browser.inteo.R;
import com.bumptech.glide.g.e;

/**
 * ImageLoadCallback
 */
public final class ImageLoadCallback implements e {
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
    public final boolean a() {
        filterImageView.setImageResource(R.drawable.x9);
        filterImageView.removeFilter();
        return true;
    }

    @Override
    public final boolean a(Object resource) {
        com.bumptech.glide.load.resource.a.b drawableIon = (com.bumptech.glide.load.resource.a.b) resource;
        filterImageView.setImageDrawable(drawableIon);
        if (showFilter) {
            filterImageView.removeFilter();
            overlayView.setVisibility(0);
        } else {
            filterImageView.setFilter();
            overlayView.setVisibility(4);
        }
        return true;
    }
}
