package com.baidu.browser.content.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData;
import com.baidu.browser.util.UiUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Set;

/**
 * Loads the pictures of the picture channel's tiles, keeping the decoded ones in a memory cache
 * of an eighth of the app's heap and the fetched files in the cache folder (the photo viewer
 * shows those). init() makes the cache; the browser calls it at start.
 */
public final class BdImageLoader {

    private static BdImageLoader instance;

    private final Context context;

    /** Decoded tile pictures by URL; made by init. */
    LruCache<String, Bitmap> cache;

    /** The picture page that made its view last; cleared when it is destroyed. */
    PictureListFragment fragment;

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

    /** The file that holds the fetched picture of the model. */
    File fileOf(PicCardData.BdContentPictureModel model) {
        String link = model.getThumbnailLink();
        String ext = link != null && link.toLowerCase().contains(".gif") ? ".gif" : ".png";
        return new File(new File(context.getCacheDir(), "pictures"), model.getServerId() + ext);
    }

    /**
     * Shows the model's picture in the tile: from memory, or fetched (and kept) in the
     * background. The tile's place goes into pending as loaded (200) or failed (201), and the
     * picture pages hear of it.
     */
    void loadImage(final PicCardData.BdContentPictureModel model, final BdFlowView view,
            final Set<PendingViewMeta> pending) {
        init();
        final String url = model.getThumbnailLink();
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setBitmap(cached);
            model.setBitmapLoaded(true);
            return;
        }
        HttpRequest request = new HttpRequest();
        request.url = url;
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    onFailed("not a picture: " + url);
                    return;
                }
                File file = fileOf(model);
                file.getParentFile().mkdirs();
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    file.delete();
                }
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(url, bitmap);
                        model.setBitmapLoaded(true);
                        if (url.equals(view.url) && !view.needRecycle) {
                            view.setBitmap(bitmap);
                        }
                        done(view, pending, 200);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        done(view, pending, 201);
                    }
                });
            }
        });
    }

    private static void done(BdFlowView view, Set<PendingViewMeta> pending, int type) {
        if (pending != null) {
            pending.add(new PendingViewMeta(view.columnIndex, view.lineIndex, type));
        }
        if (type == 200) {
            ListenerRegistry.getInstance().notifyUpdated();
        }
    }
}
