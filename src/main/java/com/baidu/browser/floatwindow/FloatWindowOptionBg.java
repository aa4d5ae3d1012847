package com.baidu.browser.floatwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Background of one option of the drag panel: it rises to the large height while the finger is
 * over the option and goes back to the small one when it leaves.
 */
public final class FloatWindowOptionBg extends View {
    private static final long DURATION_MS = 150L;

    private ValueAnimator animator;

    public FloatWindowOptionBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final void showAnim() {
        setSelected(true);
        animateHeight(FloatWindowManager2.getInstance().largeOptionHeight);
    }

    final void hideAnim() {
        setSelected(false);
        animateHeight(FloatWindowManager2.getInstance().smallOptionHeight);
    }

    private void animateHeight(int target) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null || target <= 0 || params.height == target) {
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        int from = params.height > 0 ? params.height : getHeight();
        animator = ValueAnimator.ofInt(from, target).setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(params);
            }
        });
        animator.start();
    }
}
