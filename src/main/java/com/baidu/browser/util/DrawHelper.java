package com.baidu.browser.util;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Small drawing aids.
 */
public final class DrawHelper {

    private DrawHelper() {
    }

    /** A filter that paints what it draws in the colour, keeping its shape (alpha). */
    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * The baseline of the paint's text centred in a box of the height, from the box's top.
     */
    public static float measureTextOffset(int height, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (height - fm.ascent - fm.descent) / 2.0f;
    }
}
