package com.baidu.browser.framework.menu;

import android.view.animation.Animation;

/**
 * Ends a menu bar's hide once its hide animation is over.
 */
final class HideAnimationListener implements Animation.AnimationListener {
    private final BdMenuBar bar;

    HideAnimationListener(BdMenuBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        bar.finishHide();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
