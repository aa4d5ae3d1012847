/*
 * Draws a horizontal seek bar: a thin track between two end zones of thumbWidth, a thicker
 * progress bar from the left zone to position, and start and end icons centered in those zones.
 * setPosition stores the value and requests a redraw, and onDraw clamps it into the track.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.inteo.R;

public final class SeekBarView extends View {
    /**
     * Pixel sizes scale with density: at 2.0 they give progress 8, track 4 and thumbWidth 104.
     */
    private static final int progressHeight = (int)(FlyflowState.density * 4.0f);
    private static final int trackHeight = (int)(FlyflowState.density * 2.0f);
    public static final int thumbWidth = (int)(FlyflowState.density * 52.0f);
    private int position;
    private Bitmap startIcon;
    private Bitmap endIcon;

    public SeekBarView(Context context) {
        super(context);
        this.startIcon = BitmapLoader.load(this.getContext(), R.drawable.seekbar_start);
        this.endIcon = BitmapLoader.load(this.getContext(), R.drawable.seekbar_end);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(-10657692);
        // Subtraction binds tighter than the shift, so this is (height - trackHeight) / 2, which
        // centers the track vertically.
        int top = this.getHeight() - SeekBarView.trackHeight >> 1;
        canvas.drawRect((float)thumbWidth, (float)top, (float)(this.getWidth() - thumbWidth), (float)(top + SeekBarView.trackHeight), paint);
        // The clamp writes back into the field, so the stored position stays within the track
        // after a draw.
        if (this.position < thumbWidth) {
            this.position = thumbWidth;
        }
        if (this.position > this.getWidth() - thumbWidth) {
            this.position = this.getWidth() - thumbWidth;
        }
        paint.setColor(-16735747);
        top = this.getHeight() - SeekBarView.progressHeight >> 1;
        canvas.drawRect((float)thumbWidth, (float)top, (float)this.position, (float)(top + SeekBarView.progressHeight), paint);
        // The offset centers the start icon in the left zone, and adding width - thumbWidth moves
        // it the same way into the right zone. With width 600, thumbWidth 104 and a 40-pixel icon,
        // the icons sit at 32 and 528.
        int left = thumbWidth - this.startIcon.getWidth() >> 1;
        top = this.getHeight() - this.startIcon.getHeight() >> 1;
        canvas.drawBitmap(this.startIcon, (float)left, (float)top, null);
        left += this.getWidth() - thumbWidth;
        canvas.drawBitmap(this.endIcon, (float)left, (float)top, null);

        super.onDraw(canvas);
    }

    public final void setPosition(int position) {
        this.position = position;
        this.invalidate();
    }
}
