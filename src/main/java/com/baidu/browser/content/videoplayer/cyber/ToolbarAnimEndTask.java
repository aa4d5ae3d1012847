package com.baidu.browser.content.videoplayer.cyber;

import android.view.View;
import android.view.animation.Animation;

/**
 * Runs after a toolbar animation of a player view ended: the toolbar stays shown or hidden as the
 * animation left it.
 */
final class ToolbarAnimEndTask implements Runnable {

    final BdCyberBaseView view;
    final Animation animation;

    ToolbarAnimEndTask(BdCyberBaseView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.isAnimShowing = false;
        if (animation == view.mToolbarHideAnim) {
            view.mToolbar.setVisibility(View.GONE);
            view.onToolBarHide();
        } else if (animation == view.mToolbarShowAnim) {
            view.mToolbar.setVisibility(View.VISIBLE);
        }
    }
}
