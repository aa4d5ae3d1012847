package com.baidu.browser.util;

import android.graphics.Bitmap;

/**
 * Receives an image that GlideImageLoader loaded with no view to show it in.
 */
public interface ImageCallback {

    /** The image of the url has loaded. */
    void onResourceReady(String url, Bitmap bitmap);

    /** The load was cleared, so an image handed over before must no longer be used. */
    void onLoadCleared();
}
