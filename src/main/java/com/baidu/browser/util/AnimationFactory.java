package com.baidu.browser.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The app's stock animations: the turning loading mark and the fade of the player's bars.
 */
public final class AnimationFactory {

    /** Length of a bar's fade, in milliseconds. */
    private static final int FADE_MS = 300;

    private AnimationFactory() {
    }

    /**
     * One even turn about the view's centre in the given milliseconds, repeated until cleared
     * when repeat is true. The listener may be null.
     */
    public static Animation createRotateAnimation(int durationMs, boolean repeat,
            Animation.AnimationListener listener) {
        RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(durationMs);
        rotate.setInterpolator(new LinearInterpolator());
        if (repeat) {
            rotate.setRepeatCount(Animation.INFINITE);
        }
        rotate.setAnimationListener(listener);
        return rotate;
    }

    /** Fades a bar out; the listener hides it at the end. */
    public static Animation createHideAnimation(Animation.AnimationListener listener) {
        return fade(1.0f, 0.0f, listener);
    }

    /** Fades a bar in. */
    public static Animation createShowAnimation(Animation.AnimationListener listener) {
        return fade(0.0f, 1.0f, listener);
    }

    private static Animation fade(float from, float to, Animation.AnimationListener listener) {
        AlphaAnimation fade = new AlphaAnimation(from, to);
        fade.setDuration(FADE_MS);
        fade.setAnimationListener(listener);
        return fade;
    }
}
