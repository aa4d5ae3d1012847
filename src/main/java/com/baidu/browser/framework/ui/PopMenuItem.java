package com.baidu.browser.framework.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a {@link PopMenu}: an icon and a label, with the item id its click reports. An item
 * that is on (a setting) shows its label in the highlight colour.
 */
public class PopMenuItem extends LinearLayout {
    public final int itemId;
    private final TextView label;

    public PopMenuItem(Context context, int iconId, int textId, int itemId) {
        super(context);
        this.itemId = itemId;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad * 2, pad);
        setClickable(true);
        if (iconId != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconId);
            icon.setPadding(0, 0, pad, 0);
            addView(icon);
        }
        label = new TextView(context);
        label.setText(textId);
        label.setTextColor(0xff333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        addView(label);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    public void setIsOn(boolean on) {
        label.setTextColor(on ? 0xff1d9ff0 : 0xff333333);
    }
}
