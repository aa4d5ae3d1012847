/*
 * Draws one dot per page, with pageCount and selected taken from PageIndicator, in a row centred
 * across the view's width.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A row of dots, one a page; the selected page's dot is dark. */
public class DotPageIndicator extends PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;

    public DotPageIndicator(Context context) {
        super(context);
        // The radius is 4 dp, which is 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full width it is offered and a height of four radii.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (radius * 4));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = radius * 4;
        // Centres the span between the first and last dot centres. With 3 pages, radius 8 and
        // width 200, the gap is 32, x = (200 − 64) / 2 = 68, and the dots sit at 68, 100 and 132.
        float x = (getWidth() - gap * (pageCount - 1)) / 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selected ? 0xff333333 : 0xffbbbbbb);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
