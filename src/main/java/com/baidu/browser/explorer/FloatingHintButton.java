package com.baidu.browser.explorer;

import android.content.Context;

import com.baidu.browser.searchbox.StateButton;

/**
 * One of the floating page buttons; its action goes to the floating view that holds it.
 */
public final class FloatingHintButton extends StateButton {

    private final FloatingHintView owner;

    public FloatingHintButton(FloatingHintView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /** Moves the page as the button with the given id does. */
    public void onAction(int buttonId) {
        owner.onAction(buttonId);
    }
}
