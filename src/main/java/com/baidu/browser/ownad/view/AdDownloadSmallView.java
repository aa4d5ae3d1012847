/*
 * Download-style small ad card with title, summary, download label, icon and rating bar. Two
 * binders fill the same fields from different sources. bindWithBitmap takes a decoded icon and
 * sets a fixed rating. bindWithRating loads the icon by URL with a placeholder and shows the given
 * rating. Both append " >>" to the download label.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.GlideImageLoader;

/**
 * 下载类小图模板
 */
public final class AdDownloadSmallView extends BaseLayoutView {

    TextView titleView;
    TextView summaryView;
    TextView downloadView;
    ImageView iconView;
    RatingBar ratingBar;

    public AdDownloadSmallView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.l, this, true);
        iconView = (ImageView) findViewById(R.id.ad_dl_small_img_icon);
        titleView = (TextView) findViewById(R.id.ad_dl_small_txt_title);
        summaryView = (TextView) findViewById(R.id.ad_dl_small_txt_summary);
        downloadView = (TextView) findViewById(R.id.ad_dl_small_txt_download);
        ratingBar = (RatingBar) findViewById(R.id.ad_dl_small_ratingbar);
    }

    public void bindWithBitmap(String title, String summary, String download,
            Bitmap b) {
        titleView.setText(title);
        summaryView.setText(summary);
        // A label such as "Get" shows as "Get >>"; a null label shows as "null >>".
        downloadView.setText(download + " >>");
        // The bitmap path has no rating argument, so the bar always shows the fixed value 5.
        ratingBar.setRating(5);
        iconView.setImageBitmap(b);
    }

    public void bindWithRating(String title, String summary, String download,
            String imgUrl, float rating) {
        titleView.setText(title);
        summaryView.setText(summary);
        downloadView.setText(download + " >>");
        // The caller's rating is passed straight to the RatingBar, with no scaling here.
        ratingBar.setRating(rating);
        GlideImageLoader.loadImageWithPlaceholder(getContext(), iconView,imgUrl, R.drawable.nd);
    }

}
