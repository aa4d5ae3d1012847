/*
 * Wraps GlideImageLoader so content images load with a placeholder drawable, logging each call.
 * The video and other image methods are static and differ only in their placeholder. News images
 * go through the singleton instance because their NewsImageListener receives this loader and the
 * target view.
 */
package com.baidu.browser.content;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.browser.homepage.content.RatioImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;

/**
 * ContentImageLoader
 */
public class ContentImageLoader {

    private static ContentImageLoader instance;

    private ContentImageLoader() {
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock keeps two
     * threads that both saw null from each creating one.
     */
    public static ContentImageLoader getInstance() {
        if (instance == null) {
            synchronized (ContentImageLoader.class) {
                if (instance == null) {
                    instance = new ContentImageLoader();
                }
            }
        }
        return instance;
    }

    public static void displayVideoImage(Context context, String imgUrl,
                                   RatioImageView imageView) {
        Log.i("devname", "displayVideoImage");
        GlideImageLoader.loadImageWithPlaceholder(context, imageView, imgUrl, R.drawable.v2);
    }

    public static void displayOtherImage(Context context, String imgUrl, ImageView imageView) {
        Log.i("devname", "displayOtherImage");
        GlideImageLoader.loadImageWithPlaceholder(context, imageView, imgUrl, R.drawable.ho);
    }

    public final void displayNewsImage(Context context, String imgUrl, ImageView imageView) {
        Log.i("devname", "displayNewsImage");
        GlideImageLoader.loadImageWithListener(context, imageView, imgUrl, R.drawable.ho, new NewsImageListener(this, imageView));
    }
}
