/*
 * Wraps Glide so that image loads silently do nothing when no request manager can be obtained for
 * a context or fragment. Every load helper first calls getRequestManager and builds a request only
 * when it returns non-null. The variants add placeholders, a listener, a fixed size or a bitmap
 * transformation. The preload methods instead hand the decoded bitmap to an ImageCallback through
 * CallbackImageRequest.
 */
package com.baidu.browser.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.baidu.browser.inteo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public final class GlideImageLoader {

    /**
     * Glide.with throws for a context it cannot bind to, such as a destroyed activity; the
     * exception is swallowed and null is returned instead.
     */
    public static RequestManager getRequestManager(final Context context) {
        RequestManager manager = null;
        try {
            manager = Glide.with(context);
        } catch (final Exception exception) {
            // no request manager available; callers skip loading on null
        }

        return manager;
    }

    public static RequestManager getRequestManagerForFragment(final Fragment fragment) {
        RequestManager manager = null;
        try {
            manager = Glide.with(fragment);
        } catch (final Exception exception) {
            // no request manager available; callers skip loading on null
        }
        return manager;
    }

    public static void loadImage(final Context context, final ImageView view, final String url) {
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            manager.load(url).into(view);
        }
    }

    /**
     * The same drawable is shown while loading, when the URL is null (fallback) and when the load
     * fails (error).
     */
    public static void loadImageWithPlaceholder(final Context context, final ImageView view,
            final String url, final int placeholderId) {
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            manager.load(url).placeholder(placeholderId).fallback(placeholderId).error(placeholderId).into(view);
        }
    }

    /**
     * The URL is passed along with the listener so the callback can tell which image finished or
     * failed.
     */
    public static void loadImageWithListener(final Context context, final ImageView view,
            final String url, final int placeholderId, final ImageLoadListener listener) {
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            manager.load(url).placeholder(placeholderId).fallback(placeholderId).error(placeholderId)
                    .listener(new ListenerImageRequest(url, listener)).into(view);
        }
    }

    /**
     * size must be non-null, since its width and height are read directly to fix the decoded
     * dimensions.
     */
    public static void loadImageWithSize(final Context context, final ImageView view,
            final String url, final ImageSize size) {
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            manager.load(url).override(size.width, size.height).into(view);
        }
    }

    /**
     * Uses one fixed drawable as the placeholder, fallback and error image, and applies the
     * transformation to the loaded bitmap.
     */
    public static void loadImageWithTransform(final Context context, final ImageView view,
            final String url, final BitmapTransformation transform) {
        RequestManager manager = getRequestManager(context);
        if (manager != null) {
            manager.load(url).placeholder(R.drawable.et).fallback(R.drawable.et).error(R.drawable.et)
                    .transform(transform).into(view);
        }
    }

    public static void preloadImage(final Context context, final String url,
            final ImageCallback callback) {
        // Glide starts a load only on the main thread; a call from elsewhere (the search engines
        // loaded in the background) is handed to it.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // This re-entry runs on the main thread, so it takes the normal path below.
                    preloadImage(context, url, callback);
                }
            });
            return;
        }
        final RequestManager manager = getRequestManager(context);
        if (manager != null) {
            // asBitmap delivers a decoded Bitmap to the callback target instead of showing it in a
            // view.
            manager.load(url).asBitmap().into(new CallbackImageRequest(url, callback));
        }
    }

    /**
     * Unlike preloadImage, this does not hop to the main thread, so callers must already be on it.
     */
    public static void preloadImageWithSize(final Context context, final String url,
            final ImageSize size, final ImageCallback callback) {
        final RequestManager manager = getRequestManager(context);
        if (manager != null) {
            manager.load(url).asBitmap().into(new CallbackImageRequest(url, size, callback));
        }
    }
}
