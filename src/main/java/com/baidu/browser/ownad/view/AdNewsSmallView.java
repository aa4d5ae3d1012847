/*
 * News-style small image ad with an image, title and description. The two binders share setTexts
 * and differ only in the image source. bindWithBitmap sets a decoded bitmap directly, and
 * bindWithUrl loads the image by URL.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.homepage.content.RatioImageView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;

/**
 * 资讯小图模板
 */
public final class AdNewsSmallView extends BaseLayoutView {

    private TextView titleView;
    private TextView descView;
    private RatioImageView imageView;

    public AdNewsSmallView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.r, this, true);
        imageView = (RatioImageView) findViewById(R.id.ad_news_small_img);
        titleView = (TextView) findViewById(R.id.ad_news_small_txt_title);
        descView = (TextView) findViewById(R.id.ad_news_small_txt_desc);
    }

    private void setTexts(String title, String desc) {
        titleView.setText(title);
        descView.setText(desc);
    }

    public void bindWithBitmap(String title, String desc, Bitmap b) {
        setTexts(title, desc);
        // A Bitmap is set directly on the RatioImageView; a null bitmap leaves it empty.
        imageView.setImageBitmap(b);
    }

    public void bindWithUrl(String title, String desc, String imgUrl) {
        setTexts(title, desc);
        // This load passes no placeholder, so nothing is shown in its place while the image loads.
        GlideImageLoader.loadImage(getContext(), imageView, imgUrl);
    }

}
