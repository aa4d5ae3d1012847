/*
 * Zooms a picture by double tap and pinch, and pans it by dragging while zoomed. Every touch goes
 * to both gesture detectors. scaleBy clamps the scale and builds a matrix on top of the fitted
 * image matrix, and apply switches the view to matrix scaling. Reaching scale 1 drops back to
 * fit-center and clears the matrix.
 */
package com.baidu.browser.content.meme.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A picture that zooms: a double tap toggles between the fitted size and twice that, a pinch
 * scales it (1 to 4 times) and, zoomed, a drag moves it (the pager beside it then keeps still).
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoom = new Matrix();
    /**
     * The scale relative to the fitted picture, kept within 1 to MAX_SCALE; zoom holds the
     * matching matrix.
     */
    private float scale = 1f;
    private final GestureDetector gestures;
    private final ScaleGestureDetector pinch;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A zoomed picture gets factor 1/scale, so scale 3 becomes 1 and resets; a fitted
                // one gets factor 2.
                scaleBy(scale > 1f ? 1f / scale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At fitted size a drag is not consumed, so it has no effect here.
                if (scale <= 1f) {
                    return false;
                }
                zoom.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    /** The scale now, 1 when fitted. */
    public float getScale() {
        return scale;
    }

    /** Back to the fitted picture. */
    public void resetZoom() {
        scale = 1f;
        zoom.reset();
        setScaleType(ScaleType.FIT_CENTER);
    }

    private void scaleBy(float factor, float x, float y) {
        // For example, scale 3 with factor 2 gives 6, clamped to 4; scale 1.2 with factor 0.5
        // gives 0.6, clamped to 1 and reset.
        float next = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        if (next == 1f) {
            resetZoom();
            return;
        }
        if (scale == 1f) {
            // Leaving the fitted state starts from the fit-center matrix, so the zoom builds on
            // where the picture was placed rather than jumping to its raw pixels.
            zoom.set(getImageMatrix());
        }
        // Scaling by the ratio next/scale keeps the matrix at next times the fitted size; for
        // example, going from 3 to 4 post-scales by 4/3 around the gesture point.
        zoom.postScale(next / scale, next / scale, x, y);
        scale = next;
        apply();
    }

    private void apply() {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(zoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // While zoomed the parent may not take the touch, so drags pan the picture.
        if (scale > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always consuming the event keeps the following events of the gesture coming here.
        return true;
    }
}
