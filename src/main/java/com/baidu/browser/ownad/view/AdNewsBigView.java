/*
 * News-style big image ad: inflates its layout and finds the image, title and description views.
 * bind sets both texts and loads the image by URL through GlideImageLoader.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.homepage.content.RatioImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;

/**
 * 资讯大图模板
 */
public final class AdNewsBigView extends BaseLayoutView {

    private TextView titleView;
    private TextView descView;
    private RatioImageView imageView;

    public AdNewsBigView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.q, this, true);
        imageView = (RatioImageView) findViewById(R.id.ad_news_big_img);
        titleView = (TextView) findViewById(R.id.ad_news_big_txt_title);
        descView = (TextView) findViewById(R.id.ad_news_big_txt_desc);
    }

    public void bind(String title, String desc, String imgUrl) {
        titleView.setText(title);
        descView.setText(desc);
        // No placeholder drawable is given, unlike the icon loads in the download and navigation
        // views.
        GlideImageLoader.loadImage(getContext(),imageView, imgUrl);
    }

}
