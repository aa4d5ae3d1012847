/*
 * Navigation-style big image ad: inflates its layout and finds the title, description, button,
 * image, tag and close views. bind sets the three texts, appending " >>" to the button text. It
 * chooses the tag drawable by layout direction on every call and loads the large image by URL with
 * no placeholder. The close view is public, and this class sets no listener on it.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.homepage.content.RatioImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;
import com.baidu.browser.util.ToolbarUtil;

/**
 * 图片样式
 */
public final class AdNaviBigView extends BaseLayoutView {

    TextView titleView;
    TextView descView;
    TextView buttonView;
    RatioImageView imageView;
    ImageView tagView;
    /**
     * Callers reach the close button through this field to attach their own handling.
     */
    public ImageView closeView;

    public AdNaviBigView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.n, this, true);
        titleView = (TextView) findViewById(R.id.ad_navi_big_title);
        descView = (TextView) findViewById(R.id.ad_navi_big_desc);
        buttonView = (TextView) findViewById(R.id.ad_navi_big_btn);
        imageView = (RatioImageView) findViewById(R.id.ad_navi_big_img);
        closeView = (ImageView) findViewById(R.id.ad_navi_big_close);
        tagView = (ImageView) findViewById(R.id.ad_navi_big_tag);
    }

    public void bind(String title, String desc, String button, String imgUrl) {
        titleView.setText(title);
        descView.setText(desc);
        // A button text such as "Open" becomes "Open >>"; null becomes "null >>".
        buttonView.setText(button + " >>");
        // The tag is chosen on each bind, so it follows the layout direction in effect at bind
        // time rather than at construction.
        if (ToolbarUtil.isRtl()) {
            tagView.setImageResource(R.drawable.a_e);
        } else {
            tagView.setImageResource(R.drawable.a_d);
        }
        GlideImageLoader.loadImage(getContext(),imageView, imgUrl);
    }

}
