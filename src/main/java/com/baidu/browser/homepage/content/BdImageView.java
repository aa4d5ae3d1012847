package com.baidu.browser.homepage.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.browser.util.GlideImageLoader;

/**
 * An ImageView that loads its image from a URL, showing its default image until the image is
 * there (and when it fails).
 */
public class BdImageView extends ImageView {
    private int defaultImageResourceId;

    public BdImageView(Context context) {
        super(context);
    }

    public BdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResourceId(int resId) {
        defaultImageResourceId = resId;
    }

    public void setAsyncImageUrl(String url) {
        if (defaultImageResourceId != 0) {
            GlideImageLoader.loadImageWithPlaceholder(getContext(), this, url, defaultImageResourceId);
        } else {
            GlideImageLoader.loadImage(getContext(), this, url);
        }
    }
}
