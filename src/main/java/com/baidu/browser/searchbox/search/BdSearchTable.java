/*
 * Custom ViewGroup that stacks search engine views one per row and draws separator lines between
 * rows. onMeasure sets the height to the row count times the dimension gi, plus one pixel.
 * onLayout places children top to bottom using that same row height and wraps to a new column
 * after rowCount children. onDraw recomputes the row and column counts and paints pairs of dark
 * and light lines. Landscape and portrait use the same count, which is read from
 * FlyflowState.searchEngineCount when the class initializes.
 */
package com.baidu.browser.searchbox.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.util.BrowserUtils;

/**
 * Table that lays out the search engine entries in rows and columns.
 */
public class BdSearchTable extends ViewGroup {

    /**
     * Read once at class initialization, so a count assigned to FlyflowState later does not reach
     * this table. It must be positive, because onDraw divides the height by it.
     */
    private static final int landscapeCount = FlyflowState.searchEngineCount;
    private static final int portraitCount = FlyflowState.searchEngineCount;
    private int rowCount;
    private int columnCount;

    private final Paint darkLinePaint = new Paint();
    private final Paint lightLinePaint = new Paint();

    public BdSearchTable(Context context) {
        this(context, null);
    }

    public BdSearchTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(0, 0, 0, 0);
        // ViewGroup skips onDraw by default; without this call no separator lines would be drawn.
        setWillNotDraw(false);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (BrowserUtils.isLandscape(this.getContext())) {
            rowCount = landscapeCount;
            columnCount = 1;
        } else {
            rowCount = portraitCount;
            columnCount = 1;
        }

        int darkLineColor = getResources().getColor(R.color.lf);
        int lightLineColor = getResources().getColor(R.color.lg);

        darkLinePaint.setColor(darkLineColor);
        lightLinePaint.setColor(lightLineColor);

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // columnCount is always 1 here, so the column width is the full display width and the
        // vertical-line loop below never runs.
        int width = metrics.widthPixels / columnCount;

        int columnWidth = width;
        // Rows divide the actual view height, e.g. a height of 300 with 5 rows gives 60 px per
        // row.
        int rowWidth = getHeight() / rowCount;
        for (int i = 1; i < columnCount; ++i) {
            canvas.drawLine(i * columnWidth, 0, i * columnWidth, getHeight(), darkLinePaint);
            canvas.drawLine(i * columnWidth - 1, 0, i * columnWidth - 1, getHeight(),
                    lightLinePaint);
        }

        for (int i = 1; i < rowCount; ++i) {
            // Each separator is a dark line one pixel above a light line: with 60 px rows, i=1
            // draws dark at y=59 and light at y=60.
            canvas.drawLine(0, i * rowWidth - 1, getWidth(), i * rowWidth - 1, darkLinePaint);
            canvas.drawLine(0, i * rowWidth, getWidth(), i * rowWidth, lightLinePaint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The row height comes from the gi dimension, the same value onMeasure multiplies, not
        // from getHeight, so layout rows and drawn lines line up only when the measured height is
        // kept.
        int heightPx = (int) this.getResources().getDimension(R.dimen.gi);
        if (BrowserUtils.isLandscape(this.getContext())) {
            rowCount = landscapeCount;
        } else {
            rowCount = portraitCount;
        }
        float rowHeight = heightPx;
        int widthPx = (int) this.getResources().getDimension(R.dimen.gn);
        int row = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); ++i) {
            int top = Math.round(row * rowHeight);
            int bottom = Math.round((row + 1) * rowHeight);

            // Every child gets the fixed width from dimension gn, offset by its column index.
            getChildAt(i).layout(column * widthPx, top, column * widthPx + widthPx, bottom);

            row++;
            // Wraps to the next column: with rowCount 5, the sixth child goes to row 0, column 1,
            // starting at x = widthPx.
            if (row == rowCount) {
                row = 0;
                column++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iconSize = (int) getResources().getDimension(R.dimen.gi);
        // Takes the size of the incoming spec and ignores its mode, adding one pixel.
        int widthMeasureSpecFixed = MeasureSpec.getSize(widthMeasureSpec) + 1;
        int heightMeasureSpecFixed = 0;
        if (BrowserUtils.isLandscape(this.getContext())) {
            // For example, if gi resolves to 48 px and there are 5 engines, the height is 48 * 5 +
            // 1 = 241.
            heightMeasureSpecFixed = (iconSize) * landscapeCount + 1;
        } else {
            heightMeasureSpecFixed = (iconSize) * portraitCount + 1;
        }
        setMeasuredDimension(widthMeasureSpecFixed, heightMeasureSpecFixed);
    }

}
