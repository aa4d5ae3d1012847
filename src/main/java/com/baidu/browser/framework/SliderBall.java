/*
 * ImageView that draws a ball bitmap at a horizontal position, vertically centered, over its
 * normal image. setPaddingX sets a side margin, and setPositionBall clamps the position so the
 * whole ball stays within both margins but does not redraw by itself.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.inteo.R;

public final class SliderBall extends ImageView {
    private Bitmap ballBitmap;
    int position;
    private int paddingX;

    public SliderBall(Context context) {
        super(context);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps the ball's alpha channel.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        this.ballBitmap = BitmapLoader.load(context.getResources(), R.drawable.slider_ball, options);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(this.ballBitmap, (float)this.position, (float)(this.getHeight() - this.ballBitmap.getHeight() >> 1), null);
    }

    public final void setPaddingX(int width) {
        this.paddingX = width;
    }

    public final void setPositionBall(int position) {
        this.position = position;
        if (this.position < this.paddingX) {
            this.position = this.paddingX;
        } else if (this.position > this.getWidth() - this.paddingX - this.ballBitmap.getWidth()) {
            this.position = this.getWidth() - this.paddingX - this.ballBitmap.getWidth();
        }
    }
}
