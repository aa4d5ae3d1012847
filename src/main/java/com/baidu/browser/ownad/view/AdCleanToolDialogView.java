/*
 * Content view for a clean-tool dialog: inflates its layout and finds the icon, title and
 * description views. The two binders share setTexts, so text handling is the same for both, and
 * differ only in how the icon is filled. The bitmap binder sets the image at once, and the URL
 * binder loads it through GlideImageLoader with a placeholder drawable.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;

/**
 * 清理工具对话框
 */
public final class AdCleanToolDialogView extends BaseLayoutView {

    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    public AdCleanToolDialogView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.j, this, true);
        iconView = (ImageView) findViewById(R.id.ad_clean_tool_dialog_icon);
        titleView = (TextView) findViewById(R.id.ad_clean_tool_dialog_txt_title);
        descView = (TextView) findViewById(R.id.ad_clean_tool_dialog_txt_desc);
    }

    private void setTexts(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    /**
     * The bitmap is set directly with no placeholder; a null bitmap leaves the icon empty.
     */
    public void bindWithBitmap(String title, String desc, Bitmap b) {
        setTexts(title, desc);
        iconView.setImageBitmap(b);
    }

    public void bindWithUrl(String title, String desc, String imgUrl) {
        setTexts(title, desc);
        // The image loads through the loader using the icon view's own context, with R.drawable.nd
        // as the placeholder.
        GlideImageLoader.loadImageWithPlaceholder(iconView.getContext(), iconView, imgUrl, R.drawable.nd);
    }

}
