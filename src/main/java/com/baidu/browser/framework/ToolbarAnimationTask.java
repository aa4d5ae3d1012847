package com.baidu.browser.framework;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs after one of the toolbar's slide animations: a slide out leaves the toolbar hidden, a
 * slide in shown.
 */
final class ToolbarAnimationTask implements Runnable {
    private final Toolbar toolbar;
    private final Animation animation;

    ToolbarAnimationTask(Toolbar toolbar, Animation animation) {
        this.toolbar = toolbar;
        this.animation = animation;
    }

    @Override
    public void run() {
        if (animation == toolbar.slideOutAnim || animation == toolbar.slideOutAltAnim) {
            toolbar.setVisibility(View.GONE);
        } else if (animation == toolbar.slideInAnim) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }
}
