package com.baidu.browser.homepage.card;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The home page's grid of content cards under the header, two to a row, from its adapter.
 * It sits in the home page's scroll view, so it lays all its cards out at once.
 */
public class BdCardGrid extends LinearLayout {

    private static final int COLUMNS = 2;

    private final CardGridAdapter adapter;

    public BdCardGrid(Context context, CardGridAdapter adapter) {
        super(context);
        this.adapter = adapter;
        setOrientation(VERTICAL);
        refresh();
    }

    /** Reads the cards again and shows them. */
    public void refresh() {
        adapter.load();
        removeAllViews();
        LinearLayout row = null;
        int count = adapter.getCount();
        for (int i = 0; i < count || (row != null && i % COLUMNS != 0); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            row.addView(i < count ? adapter.getView(i, null, row) : new LinearLayout(getContext()), params);
        }
    }
}
