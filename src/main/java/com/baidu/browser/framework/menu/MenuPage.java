/*
 * Lays out its child cells in a grid four columns wide, with every cell the same width and every
 * row as tall as the tallest child. onMeasure sizes the page from the child count, and onLayout
 * splits whatever bounds it is given back into equal cells. The title tab is kept as a field and
 * is not added as a child of the page.
 */
package com.baidu.browser.framework.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

/**
 * One page of the main menu: its title tab and its items, laid out four to a row.
 */
public class MenuPage extends ViewGroup {
    private static final int COLUMNS = 4;

    /** The page's tab in the menu's title row. */
    public final TitleTab titleTab;

    /** A page title; the selected one is highlighted. */
    public static final class TitleTab extends TextView {
        TitleTab(Context context) {
            super(context);
            setTextColor(0xff666666);
        }

        public void setSelect() {
            setSelected(true);
            setTextColor(0xff1d9ff0);
        }
    }

    public MenuPage(Context context) {
        super(context);
        titleTab = new TitleTab(context);
    }

    public void setTitle(String title) {
        titleTab.setText(title);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width of 0, as an unspecified measure gives, falls back to the screen width.
        if (width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int cellWidth = width / COLUMNS;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Rounds up: 5 children give (5 + 3) / 4 = 2 rows, and no children give height 0.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        setMeasuredDimension(width, rows * rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / COLUMNS;
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        // The guard avoids dividing by zero when there are no children; otherwise each row gets an
        // equal share, e.g. height 200 over 2 rows gives 100.
        int rowHeight = rows == 0 ? 0 : (b - t) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i goes to column i % 4 and row i / 4, so child 5 lands in column 1, row 1;
            // integer division of the width leaves any remainder pixels unused at the right edge.
            int x = (i % COLUMNS) * cellWidth;
            int y = (i / COLUMNS) * rowHeight;
            getChildAt(i).layout(x, y, x + cellWidth, y + rowHeight);
        }
    }
}
