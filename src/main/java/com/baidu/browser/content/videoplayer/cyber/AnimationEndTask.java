package com.baidu.browser.content.videoplayer.cyber;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs after a title bar animation of the full-screen player ended: the title bar stays shown or
 * hidden as the animation left it.
 */
final class AnimationEndTask implements Runnable {

    final BdCyberFullView view;
    final Animation animation;

    AnimationEndTask(BdCyberFullView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (animation == view.mTitlebarHideAnim) {
            view.titleBar.setVisibility(View.GONE);
        } else if (animation == view.mTitlebarShowAnim) {
            view.titleBar.setVisibility(View.VISIBLE);
        }
    }
}
