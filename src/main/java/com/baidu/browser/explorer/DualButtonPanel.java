/*
 * Builds a vertical panel with two FloatingHintButtons, ids 1 and 2, each using its own pair of
 * drawables and both tied to the owning FloatingHintView. The panel listens to both buttons, and a
 * click or a long press forwards the pressed button's id to that button's onAction.
 */
package com.baidu.browser.explorer;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;
import com.baidu.browser.core.ui.SearchBarLayout;
import com.baidu.browser.framework.ScreenScale;
import com.baidu.browser.inteo.R;

final class DualButtonPanel extends SearchBarLayout implements ButtonListener {
    final FloatingHintView owner;

    public DualButtonPanel(FloatingHintView floatHint, Context context) {
        super(context, null, 0);
        this.owner = floatHint;

        FloatingHintButton leftButton = new FloatingHintButton(this.owner, context);
        leftButton.setId(1);
        leftButton.setClickable(true);
        leftButton.setEventListener(this);
        leftButton.setStateResource(0, R.drawable.xy);
        leftButton.setActionResource(0, R.drawable.xz);
        // Each button gets weight 0.5 and a 20 dp bottom margin scaled by screen density, e.g. a
        // density of 2.0 gives a 40 px margin. The same params object is reused for the second
        // button.
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.5f);
        leftLayoutParams.bottomMargin = Math.round(20.0f * ScreenScale.getDensity());
        leftButton.setLayoutParams(leftLayoutParams);
        addView(leftButton);

        FloatingHintButton rightButton = new FloatingHintButton(this.owner, context);
        rightButton.setId(2);
        rightButton.setClickable(true);
        rightButton.setEventListener(this);
        rightButton.setStateResource(0, R.drawable.xw);
        rightButton.setActionResource(0, R.drawable.xx);
        rightButton.setLayoutParams(leftLayoutParams);
        addView(rightButton);

        // With vertical orientation, the 0.5 weights split any spare height evenly between the two
        // buttons.
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public final void onButtonClicked(ButtonSource button) {
        // The built string is discarded. The cast holds because only FloatingHintButtons register
        // this panel as their listener.
        new StringBuilder("BtnId: ").append(button.getId());
        ((FloatingHintButton) button).onAction(button.getId());
    }

    @Override
    public final void onButtonLongPressed(ButtonSource button, MotionEvent event) {
        // A long press does exactly what a click does, and the motion event is ignored.
        new StringBuilder("BtnId: ").append(button.getId());
        ((FloatingHintButton) button).onAction(button.getId());
    }
}
