package com.baidu.browser.floatwindow;

import android.widget.TextView;

import com.baidu.browser.homepage.content.BdImageView;

/**
 * Views of a news row with a big image.
 */
final class NewsImageViewHolder {
    final NewsAdapter adapter;
    TextView titleView;
    BdImageView imageView;

    NewsImageViewHolder(NewsAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
