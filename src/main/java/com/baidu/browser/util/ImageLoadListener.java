package com.baidu.browser.util;

import android.graphics.drawable.Drawable;

/**
 * Told how an image that GlideImageLoader loads into a view ends.
 */
public interface ImageLoadListener {

    /** The image of the url has loaded; the loader shows it in the view after this. */
    void onLoadSuccess(String url, Drawable image);

    /** The image of the url could not be loaded; the view shows the error image. */
    void onLoadFailed(String url, Exception e);
}
