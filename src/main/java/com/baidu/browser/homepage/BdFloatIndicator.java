package com.baidu.browser.homepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of dots, one per page, the selected one highlighted. While a page is dragged the
 * highlight can sit between two dots (the offset).
 */
public class BdFloatIndicator extends View {
    private int count;
    private int selected;
    /** Pixels the highlight is moved from the selected dot while dragging; none when page < 0. */
    private int dragPage = -1;
    private int dragOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public BdFloatIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setIndicator(int selected, int count) {
        this.selected = selected;
        this.count = count;
        requestLayout();
        invalidate();
    }

    public void setSelected(int index) {
        selected = index;
        invalidate();
    }

    /** Moves the highlight offset pixels from the dot of page while it is dragged; page -1 ends it. */
    public void setOffset(int page, int offset) {
        dragPage = page;
        dragOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap);
        setMeasuredDimension(width, (int) (2 * radius));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = 2 * radius + gap;
        paint.setColor(0xffcfd8dc);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(radius + i * step, radius, radius, paint);
        }
        if (count > 0) {
            float x = radius + (dragPage >= 0 ? dragPage * step + dragOffset * step / Math.max(1, getWidth()) : selected * step);
            paint.setColor(0xff1d9ff0);
            canvas.drawCircle(x, radius, radius, paint);
        }
    }
}
