package com.baidu.browser.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.browser.inteo.R;

/**
 * Loads the app's images and texts from its resources. Each load decodes a new bitmap, which the
 * caller owns and may recycle.
 */
public final class BitmapLoader {
    private static final BitmapLoader INSTANCE = new BitmapLoader();

    /** The image shown where a picture is missing, loaded once the frame starts. */
    public Bitmap defaultBitmap;

    /** The application context, kept from the first load given a context; used by getString. */
    private Context appContext;

    private BitmapLoader() {
    }

    public static BitmapLoader getInstance() {
        return INSTANCE;
    }

    public static Bitmap load(Resources res, int id, BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(res, id, options);
    }

    public static Bitmap load(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }

    public static Bitmap load(Context context, int id) {
        remember(context);
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * The text of a string resource, through the context a load was given before.
     */
    public static String getString(int id) {
        synchronized (INSTANCE) {
            return INSTANCE.appContext.getString(id);
        }
    }

    /**
     * A new row of the manage-space list, with the views manage_space_title and manage_space_tip.
     */
    public static View createItemView(Context context) {
        remember(context);
        return LayoutInflater.from(context).inflate(R.layout.manage_space_item, null);
    }

    private static void remember(Context context) {
        synchronized (INSTANCE) {
            if (INSTANCE.appContext == null) {
                Context app = context.getApplicationContext();
                INSTANCE.appContext = app != null ? app : context;
            }
        }
    }
}
