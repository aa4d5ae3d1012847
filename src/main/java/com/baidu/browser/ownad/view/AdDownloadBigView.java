/*
 * Download-style big ad card: inflates its layout and finds the title, summary, download label,
 * icon and large image views. bind fills all five in one call. It sets the text fields directly,
 * loads the icon by URL with a placeholder, and loads the large image without one.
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

/**
 * 下载类大图模板
 */
public final class AdDownloadBigView extends BaseLayoutView {

    TextView titleView;
    TextView summaryView;
    TextView downloadView;
    ImageView iconView;
    RatioImageView imageView;

    public AdDownloadBigView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.k, this, true);
        iconView = (ImageView) findViewById(R.id.ad_dl_big_icon);
        titleView = (TextView) findViewById(R.id.ad_dl_big_title);
        summaryView = (TextView) findViewById(R.id.ad_dl_big_summary);
        downloadView = (TextView) findViewById(R.id.ad_dl_big_download);
        imageView = (RatioImageView) findViewById(R.id.ad_dl_big_img);
    }

    public void bind(String title, String summary, String download,
            String iconUrl, String imgUrl) {
        titleView.setText(title);
        summaryView.setText(summary);
        // The label is plain string concatenation, so "Install" shows as "Install >>", and a null
        // label shows as "null >>".
        downloadView.setText(download + " >>");

        GlideImageLoader.loadImageWithPlaceholder(getContext(), iconView,iconUrl, R.drawable.nd);
        // The large RatioImageView is loaded by URL with no placeholder drawable, unlike the icon.
        GlideImageLoader.loadImage(getContext(),imageView, imgUrl);
    }

}
