package com.baidu.browser.content.picture;

import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * Ends the flying heart of a like: removes its overlay window and shows the new like count and
 * the filled heart on the strip.
 */
final class LikeAnimationListener implements Animation.AnimationListener {
    final BdFlowBottomView view;
    final LinearLayout overlay;

    LikeAnimationListener(BdFlowBottomView view, LinearLayout overlay) {
        this.view = view;
        this.overlay = overlay;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The overlay is removed after the animation's own frame is done with it.
        overlay.post(new Runnable() {
            @Override
            public void run() {
                view.windowManager.removeView(overlay);
                if (view.pictureModel != null) {
                    view.setFaved(view.pictureModel.isIsVoted());
                    view.setFavNum(view.pictureModel.getVote());
                }
            }
        });
    }
}
