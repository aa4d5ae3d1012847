/*
 * An image button that rebuilds its drawable whenever either resource id is set: with only the
 * normal id it shows that image, and with both it uses a state list that shows the pressed image
 * while pressed.
 */
package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that shows one image normally and another while it is pressed.
 */
public class BdShineButton extends ImageView {
    private int normalRes;
    private int pressRes;

    public BdShineButton(Context context) {
        this(context, null);
    }

    public BdShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setScaleType(ScaleType.CENTER);
    }

    public void setNormalResource(int resId) {
        normalRes = resId;
        applyImages();
    }

    public void setPressResource(int resId) {
        pressRes = resId;
        applyImages();
    }

    private void applyImages() {
        // An id of 0 means unset; a pressed id set first is stored and applied once the normal id
        // arrives.
        if (normalRes == 0) {
            return;
        }
        Drawable normal = getResources().getDrawable(normalRes);
        if (pressRes == 0) {
            setImageDrawable(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, getResources().getDrawable(pressRes));
        // The empty state set matches any state, and a state list picks the first match, so it
        // must come after the pressed state.
        states.addState(new int[0], normal);
        setImageDrawable(states);
    }
}
