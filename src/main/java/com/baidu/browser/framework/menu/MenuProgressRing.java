package com.baidu.browser.framework.menu;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The ring drawn around the menu icon while a download runs: its arc shows the progress.
 */
public final class MenuProgressRing {
    private final int width;
    private final int height;
    private final int gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** 0 to 1; 0 draws nothing. */
    private float progress;

    public MenuProgressRing(int iconWidth, int iconHeight, int iconGap) {
        width = iconWidth;
        height = iconHeight;
        gap = iconGap;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(2, iconGap / 2));
        paint.setColor(0xff1d9ff0);
    }

    public void setProgress(float value) {
        progress = Math.max(0f, Math.min(1f, value));
    }

    public float getProgress() {
        return progress;
    }

    /** Draws the ring around an icon centred at (cx, cy). */
    public void draw(Canvas canvas, float cx, float cy) {
        if (progress <= 0f) {
            return;
        }
        bounds.set(cx - width / 2f - gap, cy - height / 2f - gap, cx + width / 2f + gap, cy + height / 2f + gap);
        canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
    }
}
