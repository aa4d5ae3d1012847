package com.baidu.browser.framework.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;

/**
 * One icon button of a BdToolbar, at a slot position; a tap goes to its ButtonListener (the
 * toolbar). A disabled item is dimmed and ignores taps.
 */
public class ToolbarItem extends ImageView implements ButtonSource, View.OnClickListener {

    private ButtonListener listener;

    /** The slot of the toolbar the item sits in, from 0 at the start. */
    int position;

    public ToolbarItem(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER);
        setOnClickListener(this);
    }

    public void setEventListener(ButtonListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The background shown while the item is pressed. */
    public void setPressBgColor(int color) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(color));
        setBackground(background);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setImageAlpha(enabled ? 255 : 80);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClicked(this);
        }
    }
}
