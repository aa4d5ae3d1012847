package com.baidu.browser.content.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Loads the pictures of the picture channel's tiles, keeping the decoded ones in a memory cache
 * of an eighth of the app's heap. init() makes the cache; the browser calls it at start.
 */
public final class BdImageLoader {

    private static BdImageLoader instance;

    private final Context context;

    /** Decoded tile pictures by URL; made by init. */
    LruCache<String, Bitmap> cache;

    private BdImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BdImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new BdImageLoader(context);
        }
        return instance;
    }

    public void init() {
        if (cache == null) {
            int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
            cache = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String url, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }
    }
}
