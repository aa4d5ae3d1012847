package com.baidu.browser.framework;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The magnifier shown over the text being selected: the part of the page under the finger,
 * enlarged, with its frame image drawn over it.
 */
public class MagnifierView extends View {
    public static final int WIDTH = (int) (120 * Resources.getSystem().getDisplayMetrics().density);
    public static final int HEIGHT = (int) (60 * Resources.getSystem().getDisplayMetrics().density);

    /** The frame image drawn over the enlarged page; loaded while the magnifier shows. */
    public Bitmap overlayBitmap;
    private Bitmap cache;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect bounds = new Rect();

    public MagnifierView(Context context) {
        super(context);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /** The part of the page to show enlarged. */
    public void setCache(Bitmap bitmap) {
        cache = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        if (cache != null && !cache.isRecycled()) {
            canvas.drawBitmap(cache, null, bounds, paint);
        }
        if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
            canvas.drawBitmap(overlayBitmap, null, bounds, paint);
        }
    }
}
