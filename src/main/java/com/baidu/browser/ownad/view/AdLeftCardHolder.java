/*
 * Holder for a left-aligned ad card rather than a View itself. It inflates a layout and keeps
 * references to the layout's children. The root is inflated without attaching, so the caller must
 * add it to a parent. Either binder switches the card into icon-and-title mode by hiding the
 * standalone text view. The icon comes from a Bitmap or from a URL. Under right-to-left locales
 * the root's layout direction follows the locale.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.ToolbarUtil;

public final class AdLeftCardHolder {
    public LinearLayout titleLayout;
    public TextView textView;
    public ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    public View root;

    public AdLeftCardHolder(Context context, ViewGroup parent) {
        // attachToRoot is false: the parent only supplies layout parameters, and adding root to a
        // container is left to the caller.
        root = LayoutInflater.from(context).inflate(R.layout.m, parent, false);
        titleLayout = (LinearLayout) root.findViewById(R.id.ad_left_layout_title);
        iconView = (ImageView) root.findViewById(R.id.ad_left_img_icon);
        titleView = (TextView) root.findViewById(R.id.ad_left_txt_title);
        summaryView = (TextView) root.findViewById(R.id.ad_left_txt_summary);
        textView = (TextView) root.findViewById(R.id.ad_left_textview);
        if (ToolbarUtil.isRtl()) {
            // 布局方向跟随语言区域
            root.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        }
    }

    private void setTexts(String title, String summary) {
        // Binding undoes any text-only state set through the public fields: the standalone text is
        // hidden, and the icon and title block are shown.
        textView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        titleView.setText(title);
        summaryView.setText(summary);
    }

    public void bindWithBitmap(String title, String summary, Bitmap b) {
        setTexts(title, summary);
        iconView.setImageBitmap(b);
    }

    public void bindWithUrl(String title, String summary, String imgUrl) {
        setTexts(title, summary);
        // The placeholder is set directly before the load starts, so an icon from an earlier bind
        // is replaced right away.
        iconView.setImageResource(R.drawable.nd);
        GlideImageLoader.loadImageWithPlaceholder(iconView.getContext(), iconView, imgUrl, R.drawable.nd);
    }

}
