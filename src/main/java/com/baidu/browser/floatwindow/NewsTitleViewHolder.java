package com.baidu.browser.floatwindow;

import android.widget.TextView;

/**
 * Views of a news row with a title only.
 */
final class NewsTitleViewHolder {
    final NewsAdapter adapter;
    TextView titleView;

    NewsTitleViewHolder(NewsAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
