/*
 * Navigation-style small ad card with icon, title, summary, button label, rating bar and a public
 * close view. bindWithBitmap takes a decoded icon and sets a fixed rating of 5. bindWithRating
 * loads the icon by URL with a placeholder and uses the caller's rating. Both append " >>" to the
 * button label.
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
 * 小图模板
 */
public final class AdNaviSmallView extends BaseLayoutView {

    TextView titleView;
    TextView summaryView;
    TextView buttonView;
    ImageView iconView;
    /**
     * This class sets no listener on the close view; callers use the public field.
     */
    public ImageView closeView;
    RatingBar ratingBar;

    public AdNaviSmallView(Context context) {
        super(context);
        LayoutInflater.from(getContext())
                .inflate(R.layout.o, this, true);
        iconView = (ImageView) findViewById(R.id.ad_navi_small_icon);
        titleView = (TextView) findViewById(R.id.ad_navi_small_title);
        summaryView = (TextView) findViewById(R.id.ad_navi_small_summary);
        buttonView = (TextView) findViewById(R.id.ad_navi_small_btn);
        closeView = (ImageView) findViewById(R.id.ad_navi_small_close);
        ratingBar = (RatingBar) findViewById(R.id.ad_navi_small_ratingbar);
    }

    public void bindWithBitmap(String title, String summary, String button,
            Bitmap b) {
        titleView.setText(title);
        summaryView.setText(summary);
        // "Open" shows as "Open >>"; a null label shows as "null >>".
        buttonView.setText(button + " >>");
        // The bitmap path has no rating input, so the bar is given the fixed value 5.
        ratingBar.setRating(5);
        iconView.setImageBitmap(b);
    }

    public void bindWithRating(String title, String summary, String button,
            String imgUrl, float rating) {
        titleView.setText(title);
        summaryView.setText(summary);
        buttonView.setText(button + " >>");
        // The caller's rating is handed to the RatingBar as is.
        ratingBar.setRating(rating);
        GlideImageLoader.loadImageWithPlaceholder(getContext(), iconView,imgUrl, R.drawable.nd);
    }

}
