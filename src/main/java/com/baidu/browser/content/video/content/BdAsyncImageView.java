package com.baidu.browser.content.video.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.ImageLoadListener;
import com.baidu.browser.util.ImageSize;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * An image view that loads its picture from a URL in the background. The default image shows
 * while the picture loads and when it fails; a load listener hears how each load ends.
 */
public class BdAsyncImageView extends ImageView {

    private int defaultImageResId;
    private ImageLoadListener loadListener;

    public BdAsyncImageView(Context context) {
        super(context);
    }

    public BdAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The image shown while a picture loads and when it fails; 0 keeps the current one. */
    public void setDefaultImageResourceId(int resId) {
        defaultImageResId = resId;
    }

    /** Told of the end of the loads started after this call. */
    public void setLoadImageListener(ImageLoadListener listener) {
        loadListener = listener;
    }

    public void setAsyncImageUrl(String url) {
        setAsyncImageUrl(url, null);
    }

    /** Loads the picture, scaled to the size when one is given. */
    public void setAsyncImageUrl(final String url, ImageSize size) {
        RequestManager manager = GlideImageLoader.getRequestManager(getContext());
        if (manager == null) {
            return;
        }
        DrawableRequestBuilder<String> request = manager.load(url);
        if (defaultImageResId != 0) {
            request = request.placeholder(defaultImageResId).error(defaultImageResId);
        }
        if (size != null) {
            request = request.override(size.width, size.height);
        }
        final ImageLoadListener listener = loadListener;
        if (listener != null) {
            request = request.listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                        boolean isFirstResource) {
                    listener.onLoadFailed(url, e);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model,
                        Target<GlideDrawable> target, boolean isFromMemoryCache,
                        boolean isFirstResource) {
                    listener.onLoadSuccess(url, resource);
                    return false;
                }
            });
        }
        request.into(this);
    }
}
