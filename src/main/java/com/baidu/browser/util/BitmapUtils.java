package com.baidu.browser.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.baidu.browser.inteo.R;

/**
 * Bitmaps decoded no larger than they are shown, and freed when done with.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The image file, subsampled by a power of two while it stays at least width x height; null
     * when it cannot be decoded.
     */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The drawable resource, subsampled the same way. */
    public static Bitmap decode(int resId, int width, int height) {
        Resources res = DeviceInfo.context().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    private static int sampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        while (width > 0 && height > 0 && options.outWidth / (sample * 2) >= width
                && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    /** Frees the bitmap's pixels unless it is null or already freed. */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** The back arrow mirrored, for right-to-left layouts. */
    public static Bitmap getCustomBackIcon() {
        Bitmap icon = BitmapFactory.decodeResource(DeviceInfo.context().getResources(),
                R.drawable.iz);
        Matrix mirror = new Matrix();
        mirror.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), mirror, false);
    }
}
