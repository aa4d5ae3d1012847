package com.baidu.browser.framework.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.core.ui.PopMenuViewClickListener;

/**
 * A pop-up list of items, shown by a BdPopMenuLayout. A tap on an enabled item reports the menu's
 * id and the item's id; a long press hands the item's view to the view listener (which opens a
 * further menu at it).
 */
public class PopMenu extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private PopMenuClickListener clickListener;
    private PopMenuViewClickListener viewClickListener;

    public PopMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xfff7f7f7);
    }

    public void setPopMenuClickListener(PopMenuClickListener listener) {
        clickListener = listener;
    }

    public void setPopMenuViewClickListener(PopMenuViewClickListener listener) {
        viewClickListener = listener;
    }

    public void addItem(PopMenuItem item) {
        item.setOnClickListener(this);
        item.setOnLongClickListener(this);
        addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null && v.isEnabled()) {
            clickListener.onPopMenuItemClick(getId(), ((PopMenuItem) v).itemId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (viewClickListener == null || !v.isEnabled()) {
            return false;
        }
        viewClickListener.onPopMenuItemClick(v);
        return true;
    }
}
