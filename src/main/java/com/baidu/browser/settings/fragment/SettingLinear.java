/*
 * A settings row layout that treats its first child as the title text and its last child as an
 * accessory view. The accessory is either a text label showing the current value or an image
 * acting as a checkbox. Each public method checks the accessory's type and does nothing when it
 * doesn't match, so the same class serves both kinds of row.
 */
package com.baidu.browser.settings.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

public class SettingLinear extends RelativeLayout {
    private TextView titleText = null;
    private View accessoryView = null;

    public SettingLinear(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onFinishInflate() {
        // With a single child, the title and accessory are the same view; with no children, both
        // stay null.
        if (getChildCount() > 0) {
            titleText = (TextView) getChildAt(0);
            accessoryView = getChildAt(getChildCount() - 1);
        }

    }

    /**
     * 设置背景
     */
    public final void applyTheme() {
        setBackgroundResource(R.drawable.du);
        titleText.setTextColor(getResources().getColor(R.color.w));
        // Only a text accessory gets the value color; an image accessory keeps its icon.
        if (accessoryView != null && accessoryView instanceof TextView) { //文本
            ((TextView) accessoryView).setTextColor(getResources().getColor(R.color.u));
        }
    }

    /**
     * 设置选中图标
     * 
     * @param checked
     *            true 选中
     *            false 非选中
     */
    public final void setCheckedIcon(boolean checked) {
        if (accessoryView != null && accessoryView instanceof ImageView) {
            // The icon is swapped only for an image accessory; a text row ignores the call.
            if (checked) {
                ((ImageView) accessoryView).setImageResource(R.drawable.jd);
            } else {
                ((ImageView) accessoryView).setImageResource(R.drawable.jc);
            }
        }
    }


    /**
     * 设置点击监听
     * 
     * @param listener
     *            点击监听对象
     */
    public void setCheckBoxClickListener(OnClickListener listener) {
        if (accessoryView != null && accessoryView instanceof ImageView) {
            accessoryView.setOnClickListener(listener);
        }
    }

    /**
     * 设置图标说明
     * 
     * @param txt
     *            说明文本
     */
    public void setRightTxt(String txt) {
        if (accessoryView != null && accessoryView instanceof TextView) {
            ((TextView) accessoryView).setText(txt);
        }
    }
}
