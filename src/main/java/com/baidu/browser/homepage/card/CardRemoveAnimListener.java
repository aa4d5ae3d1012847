package com.baidu.browser.homepage.card;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.browser.core.event.EventListener;

/**
 * Waits for a card's remove animation (the card menu's "delete") to end, then has the card's view
 * hidden and its data deleted (CardRemoveRunnable), once the animation's frame is done.
 */
final class CardRemoveAnimListener implements Animation.AnimationListener {
    final View view;
    final CardItem item;
    /** Whether the card is inside a folder. */
    final boolean inFolder;

    /** menu is the card menu the deletion was chosen in; the removal needs nothing from it. */
    CardRemoveAnimListener(EventListener menu, View view, CardItem item, boolean inFolder) {
        this.view = view;
        this.item = item;
        this.inFolder = inFolder;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.post(new CardRemoveRunnable(this));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
