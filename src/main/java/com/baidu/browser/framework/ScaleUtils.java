package com.baidu.browser.framework;

import android.graphics.Rect;

/**
 * The scale tab snapshots are drawn at, and scaling of rectangles by it.
 */
public final class ScaleUtils {
    /** Snapshot pixels per screen pixel. */
    public static float scale = 1f;

    private ScaleUtils() {
    }

    /** The rectangle scaled by factor about its centre. */
    public static Rect scaleRect(Rect rect, float factor) {
        int halfWidth = Math.round(rect.width() * factor / 2f);
        int halfHeight = Math.round(rect.height() * factor / 2f);
        int cx = rect.centerX();
        int cy = rect.centerY();
        return new Rect(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    }
}
