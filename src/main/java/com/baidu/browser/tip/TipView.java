package com.baidu.browser.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * The small tip dot drawn over a button that has something new to show.
 */
public class TipView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TipView(Context context) {
        super(context);
        paint.setColor(0xffe53935);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
