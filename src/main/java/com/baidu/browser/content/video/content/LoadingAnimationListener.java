/*
 * When the detail page's loading animation ends, hides its background, image and mark together.
 * The start and repeat events do nothing.
 */
package com.baidu.browser.content.video.content;

import android.view.View;
import android.view.animation.Animation;

/**
 * Takes the video detail page's loading spinner down once its turn is over.
 */
final class LoadingAnimationListener implements Animation.AnimationListener {

    final BdVideoDetailActivity activity;

    LoadingAnimationListener(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // All three views are hidden here, so showing the spinner again must make each one visible
        // again.
        activity.loadingBackground.setVisibility(View.GONE);
        activity.loadingImage.setVisibility(View.GONE);
        activity.loadingMark.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
