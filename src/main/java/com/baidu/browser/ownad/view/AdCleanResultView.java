/*
 * Inflates a clean-result big-card layout into itself and looks up its title, description, button,
 * image and flag views. The first four are public for callers to fill. The constructor only sets
 * the flag image, choosing one drawable for right-to-left layouts and another otherwise.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ToolbarUtil;

/**
 * 清理结果大图视图
 */
public final class AdCleanResultView extends BaseLayoutView {

    public TextView titleView;
    public TextView descView;
    public TextView buttonView;
    public ImageView imageView;
    /**
     * The flag image is chosen once, from the layout direction at construction time; a later
     * direction change is not reflected.
     */
    ImageView iconView;

    public AdCleanResultView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.i, this, true);
        iconView = (ImageView) findViewById(R.id.ad_clean_result_big_flag);
        titleView = (TextView) findViewById(R.id.ad_clean_result_big_title);
        descView = (TextView) findViewById(R.id.ad_clean_result_big_desc);
        buttonView = (TextView) findViewById(R.id.ad_clean_result_big_btn);
        imageView = (ImageView) findViewById(R.id.ad_clean_result_big_img);

        if (ToolbarUtil.isRtl()) {
            iconView.setImageResource(R.drawable.aa8);
        } else {
            iconView.setImageResource(R.drawable.aa7);
        }
    }

}
