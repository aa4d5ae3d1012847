/*
 * Toolbar button that shows the window count as text over a background bitmap. When
 * ToolbarState.shining is set, onDraw draws the shining bitmap; otherwise it draws the normal
 * bitmap, adding a nine-patch highlight underneath while pressed or selected. Backgrounds appear
 * only when visible, which only the one-argument constructor sets. The count is drawn in every
 * case except shining with no shining bitmap. Bitmaps must be supplied through setNormal and
 * setShining before a draw needs them. setWindowNum and setSelect trigger a redraw, but
 * setBtnPressed does not.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.Logger;

public final class WindowCountView extends View {
    private Paint textPaint;
    private int windowNum = 1;
    /**
     * Stays false with the XML constructor, so such an instance draws only the count.
     */
    private boolean visible = false;
    private float padding = FlyflowState.density * 3.0f;
    private boolean selected = false;
    private Bitmap shiningBitmap;
    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    boolean btnPressed;
    private RectF bounds;
    private Paint fillPaint;
    private NinePatchDrawable highlightPatch;

    private void initPaints() {
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTextSize(FlyflowState.density * 14.0f);
        this.updateTextColor();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int margin = (int)this.getResources().getDimension(R.dimen.window_num_margin);
        int div = (int)this.getResources().getDimension(R.dimen.window_num_spacing);
        this.bounds.set(margin, margin, this.getWidth() - margin, this.getHeight() - margin);

        if (this.visible) {
            if (ToolbarState.shining) {
                // A missing shining bitmap ends the draw early, skipping the count as well.
                if (this.shiningBitmap == null) {
                    Logger.debug("shining bitmap is null.");
                    return;
                }
                this.getHeight();
                this.shiningBitmap.getHeight();
                // Both offsets center the bitmap, since the shift applies after the subtraction.
                canvas.drawBitmap(this.shiningBitmap, (float)(this.getWidth() - this.shiningBitmap.getWidth() >> 1), (float)(this.getHeight() - this.shiningBitmap.getHeight() >> 1), this.textPaint);
            } else {
                if (this.btnPressed || this.selected) {
                    // The highlight is built on the first pressed or selected draw and reused
                    // after that, taking its nine-patch chunk from the loaded bitmap itself.
                    if (this.highlightPatch == null) {
                        Bitmap pressedChunk = BitmapLoader.load(this.getContext(), R.drawable.window_num_pressed_bg);
                        NinePatch ninePatch = new NinePatch(pressedChunk, pressedChunk.getNinePatchChunk(), null);
                        this.highlightPatch = new NinePatchDrawable(this.getContext().getResources(), ninePatch);
                    }
                    // Bounds come from the current clip, so the highlight stretches over whatever
                    // area is being redrawn.
                    this.highlightPatch.setBounds(canvas.getClipBounds());
                    this.highlightPatch.draw(canvas);
                }
                int offset = this.getHeight() - this.normalBitmap.getHeight() >> 1;
                canvas.drawBitmap(this.normalBitmap, (float)(this.getWidth() - this.normalBitmap.getWidth() >> 1), (float)offset, this.textPaint);
            }
        }
        // The color is refreshed on each draw because ToolbarState.shining may have changed since
        // the last one.
        this.updateTextColor();
        // The text is centered, then shifted left by 2 dp. Width 120 and text width 16 give 52
        // minus 2 times density, which is 48 at density 2.0.
        float textPos = (this.getWidth() - this.textPaint.measureText(String.valueOf(this.windowNum))) / 2.0f - FlyflowState.density * 2.0f;
            // The baseline fraction depends on density: above 1 it is 0.645 of the height, above
            // 0.75 it is 0.62, otherwise 0.63. Height 100 at density 1.5 puts the baseline at
            // 64.5.
            if (FlyflowState.density > 1.0f) {
                canvas.drawText(String.valueOf(this.windowNum), textPos, (float)this.getHeight() * 0.645f, this.textPaint);
            } else if (FlyflowState.density > 0.75) {
                canvas.drawText(String.valueOf(this.windowNum), textPos, (float)this.getHeight() * 0.62f, this.textPaint);
            } else {
                canvas.drawText(String.valueOf(this.windowNum), textPos, (float)this.getHeight() * 0.63f, this.textPaint);
            }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * No redraw is requested, so the new state shows on the next invalidate.
     */
    public final void setBtnPressed(boolean pressed) {
        this.btnPressed = pressed;
    }

    /**
     * Unlike the one-argument constructor, this one leaves fillPaint null and visible false.
     */
    public WindowCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setClickable(true);
        this.bounds = new RectF();
        this.initPaints();
    }

    public WindowCountView(Context context) {
        super(context);
        this.setClickable(true);
        this.bounds = new RectF();
        this.fillPaint = new Paint();
        this.initPaints();
        this.visible = true;
    }

    public final void setNormal(Bitmap normalBitmap) {
        this.normalBitmap = normalBitmap;
    }

    public final void setPressed(Bitmap pressedBitmap) {
        this.pressedBitmap = pressedBitmap;
    }
    
    public final void setSelect(boolean flag) {
        this.selected = flag;
        this.invalidate();
    }

    public final void setShining(Bitmap bitmap) {
        this.shiningBitmap = bitmap;
    }

    /** Redraws with the bitmaps set last. */
    public final void applyIcons() {
        // postInvalidate may be called from any thread, not only the UI thread.
        this.postInvalidate();
    }

    public final void setWindowNum(int num) {
        this.windowNum = num;
        this.postInvalidate();
    }

    /**
     * The text color follows ToolbarState.shining, with one color for shining and another
     * otherwise.
     */
    public final void updateTextColor() {
        Toolbar.isFeatureEnabled();
        if (ToolbarState.shining) {
            this.textPaint.setColor(-13142326);
            return;
        }
        this.textPaint.setColor(-9408400);
    }
}
