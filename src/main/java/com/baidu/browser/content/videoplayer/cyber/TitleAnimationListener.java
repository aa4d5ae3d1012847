/*
 * Set on the float player's title animation, it acts only when that animation ends, and its start
 * and repeat do nothing.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.view.animation.Animation;

/**
 * Hides the float player's title once its hide animation ended.
 */
final class TitleAnimationListener implements Animation.AnimationListener {

    final BdCyberWinView view;

    TitleAnimationListener(BdCyberWinView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Whatever animation this listener is set on, its end hides the title.
        view.hideTitleBar();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
