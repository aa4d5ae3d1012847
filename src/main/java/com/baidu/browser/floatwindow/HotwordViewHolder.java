package com.baidu.browser.floatwindow;

import android.widget.TextView;

/**
 * Views of a hot word cell.
 */
final class HotwordViewHolder {
    final HotwordsAdapter adapter;
    TextView textView;

    HotwordViewHolder(HotwordsAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
