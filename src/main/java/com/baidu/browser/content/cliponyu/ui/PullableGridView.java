/*
 * Lays a flat adapter out as a grid by wrapping it. setAdapter hands the list a RowAdapter, and
 * each of its rows is a horizontal LinearLayout of numColumns equally weighted cells. Change
 * events of the wrapped adapter are passed on, so the list rebuilds its rows. The column count and
 * the spacings are read when rows are counted or built.
 */
package com.baidu.browser.content.cliponyu.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.browser.core.ui.FilterHost;

/**
 * A grid of the adapter's views, some columns a row, under header views that take the whole
 * width: a list whose rows each hold a row of the grid.
 */
public class PullableGridView extends ListView implements FilterHost {

    private int numColumns = 1;
    private int verticalSpacing;
    private int horizontalSpacing;

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // There is no divider line; the gap between rows comes from each row's bottom padding
        // instead.
        setDivider(null);
    }

    public void setNumColumns(int numColumns) {
        // Values below 1 become 1, so the row count below never divides by zero.
        this.numColumns = Math.max(numColumns, 1);
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null clears the list. Otherwise the cells are wrapped, so the list's positions are row
        // numbers, not cell numbers.
        super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
    }

    /** Puts the cells of the grid's adapter into rows. */
    private final class RowAdapter extends BaseAdapter {
        private final ListAdapter cells;

        RowAdapter(ListAdapter cells) {
            this.cells = cells;
            // Passes the cells' change and invalidate events on, so the list rebuilds its rows
            // whenever the wrapped data changes.
            cells.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Rounds up: 7 cells in 3 columns give (7 + 2) / 3 = 3 rows, and the last row holds a
            // single cell.
            return (cells.getCount() + numColumns - 1) / numColumns;
        }

        @Override
        public Object getItem(int position) {
            // A row stands for its first cell: row 2 of a 3-column grid gives cell 6.
            return cells.getItem(position * numColumns);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is built on every call, and each cell is asked for with no view to
            // recycle.
            LinearLayout row = new LinearLayout(getContext());
            row.setPadding(0, 0, 0, verticalSpacing);
            for (int i = 0; i < numColumns; i++) {
                int index = position * numColumns + i;
                // A width of 0 with weight 1 gives each column an equal share of the row. Every
                // column but the first is shifted right by the horizontal spacing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                params.leftMargin = i == 0 ? 0 : horizontalSpacing;
                // In the last row, places past the end of the data get empty views, so the real
                // cells keep the width they have in full rows.
                View cell = index < cells.getCount() ? cells.getView(index, null, row) : new View(getContext());
                row.addView(cell, params);
            }
            return row;
        }
    }
}
