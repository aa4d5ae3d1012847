/*
 * One row of the folder list: it inflates a layout with an icon, a title, a url line and a
 * divider, and setupView fills them from a MostVisitItem. The row is made neither focusable nor
 * clickable, so presses reach the list's own item click and long-click handling. setupView
 * reapplies the skin and colours on every call, whether or not an item is given.
 */
package com.baidu.browser.homepage.visit.folder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.SearchBarLayout;
import com.baidu.browser.homepage.visit.MostVisitItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.skin.SkinManager;

public final class VisitItemView extends SearchBarLayout {

    public ImageView icon;

    public TextView titleView;

    public TextView urlView;

    View dividerLine;

    private LayoutInflater inflater;

    public VisitItemView(Context context) {
        this(context, null);
    }

    public VisitItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VisitItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context ctx) {
        inflater = LayoutInflater.from(ctx);
        // Inflated with attachToRoot true, so the children sit directly under this view and are
        // found by id below.
        final View result = inflater.inflate(R.layout.ef, this, true);
        icon = (ImageView)result.findViewById(R.id.icon);
        titleView = (TextView)result.findViewById(R.id.title);
        urlView = (TextView)result.findViewById(R.id.url);
        dividerLine = result.findViewById(R.id.divid_line);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
        this.setClickable(false);
    }

    /**
     * 设置item view
     * 
     * @param item 网址item
     */
    public final void setupView(MostVisitItem item) {
        // A null item leaves the previous title and url text in place; the styling below still
        // runs.
        if (item != null) {
            titleView.setText(item.title);
            urlView.setText(item.url);
        }
        SkinManager.getInstance();
        // The skin is applied to the icon on each setup, so a reused row picks up the current
        // skin.
        SkinManager.applySkin(icon);
        dividerLine.setBackgroundColor(-855310);
        final Resources res = this.getResources();
        titleView.setTextColor(res.getColor(R.color.dw));
        urlView.setTextColor(res.getColor(R.color.ds));
        this.setBackgroundResource(R.drawable.ch);
    }
}
