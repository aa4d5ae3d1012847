package com.baidu.browser.core.ui;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image view of the content pages that loads its image from a URL and can be greyed out by a
 * filter (for an item that is not live).
 */
public class MiddleContentFilterImageView extends ImageView {

    public MiddleContentFilterImageView(Context context) {
        super(context);
    }

    public MiddleContentFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAsyncImageUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }

    /**
     * Shows the image in grey.
     */
    public void setFilter() {
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0f);
        setColorFilter(new ColorMatrixColorFilter(grey));
    }

    public void removeFilter() {
        clearColorFilter();
    }
}
