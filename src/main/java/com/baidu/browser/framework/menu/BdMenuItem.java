package com.baidu.browser.framework.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;

/**
 * A cell of the main menu: an icon over a label. A tap or long press is reported to the listener
 * with the cell (its id tells the item); a disabled cell is faint and ignores taps. A cell with a
 * tip shows a dot by its icon.
 */
public class BdMenuItem extends LinearLayout implements ButtonSource, View.OnClickListener,
        View.OnLongClickListener {
    private final ImageView icon;
    private final TextView label;
    private ButtonListener listener;
    private boolean showTip;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The icon while the item is off, and while it is on (0: the same). */
    private int normalIcon;
    private int onIcon;

    public BdMenuItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                context.getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        label = new TextView(context);
        label.setTextColor(0xff333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipPaint.setColor(0xffe53935);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public void setEventListener(ButtonListener listener) {
        this.listener = listener;
    }

    /** Sets the icon, and the one shown while the item is on (0 for none). */
    public void setIcon(int normal, int on) {
        normalIcon = normal;
        onIcon = on;
        icon.setImageResource(isSelected() && on != 0 ? on : normal);
    }

    public void setIcon(int resId) {
        setIcon(resId, 0);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public void setShowTip(boolean show) {
        showTip = show;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (normalIcon != 0) {
            setIcon(normalIcon, onIcon);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    public void onClick(View v) {
        if (listener != null && isEnabled()) {
            listener.onButtonClicked(this);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null && isEnabled()) {
            listener.onButtonLongPressed(this, null);
            return true;
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (showTip) {
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(icon.getRight(), icon.getTop() + r, r, tipPaint);
        }
    }
}
