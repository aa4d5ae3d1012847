/*
 * Draws one wrapped drawable whose look follows the view's state: full opacity when enabled, a
 * lighting tint on top of that when also pressed, and reduced opacity otherwise.
 */
package com.baidu.browser.content.videoplayer;

import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.baidu.browser.inteo.R;

public final class StateLayerDrawable extends LayerDrawable {
    protected int enabledAlpha;
    protected int disabledAlpha;
    protected ColorFilter pressedFilter;
    final VideoImageView imageView;

    public StateLayerDrawable(VideoImageView videoImageView, Drawable drawable) {
        super(new Drawable[]{drawable});
        this.imageView = videoImageView;
        // The tint multiplies the colors by the color resource with an add value of 1, and is
        // applied only while the view is both enabled and pressed.
        this.pressedFilter = new LightingColorFilter(videoImageView.getResources().getColor(R.color.mm), 1);
        this.disabledAlpha = 100;
        this.enabledAlpha = 255;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean pressed = false;
        for (int state : stateSet) {
            if (state == 16842910) {
                enabled = true;
            } else if (state == 16842919) {
                pressed = true;
            }
        }
        // Mutating first keeps the alpha and filter changes from reaching other drawables that
        // share this one's constant state.
        mutate();
        if (enabled && pressed) {
            setAlpha(this.enabledAlpha);
            setColorFilter(this.pressedFilter);
        } else if (enabled) {
            setAlpha(this.enabledAlpha);
            setColorFilter(null);
        } else {
            setColorFilter(null);
            setAlpha(this.disabledAlpha);
        }
        invalidateSelf();
        // The superclass call passes the state on to the wrapped layer and reports whether that
        // layer changed.
        return super.onStateChange(stateSet);
    }
}
