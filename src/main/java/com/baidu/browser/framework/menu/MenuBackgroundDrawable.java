/*
 * Draws a tab-shaped menu background with a filled outline, a centred title and an icon; the
 * outline's top edge is a narrower raised tab centred in the bounds. setBounds rebuilds the shared
 * path and icon rectangle only when the bounds change, and draw renders from that cached geometry,
 * so setBounds must run before the first useful draw. Callers set the package-visible selected,
 * pressed, title and textWidth fields, and each draw reads them to choose the fill, text colour
 * and icon. One Paint is reused, and its style, colour and stroke width are set again before each
 * stage.
 */
package com.baidu.browser.framework.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DrawHelper;

public final class MenuBackgroundDrawable extends Drawable {

    private Context context;
    private Path path;
    Rect iconBounds;

    private int left, top, right, bottom;
    int textWidth;
    String title;

    Paint paint;

    private int strokeWidth, bodyWidth;
    int iconPadding, tabHeight;
    private int textSize, iconOffset;

    private BitmapDrawable normalIcon;
    private BitmapDrawable pressedIcon;

    private ColorFilter normalFilter;
    private ColorFilter pressedFilter;
    private ColorFilter selectedFilter;
    private ColorFilter unselectedFilter;

    boolean selected = false;
    boolean pressed = false;

    /**
     * Converts dp sizes to pixels with the display density and truncates them; at density 2.0 the
     * tab body is 208 px, and at 1.5 the 3 dp stroke unit becomes 4 px (4.5 cut down). The two
     * icon resources are cast to BitmapDrawable, so they must be bitmap resources or construction
     * throws ClassCastException.
     */
    public MenuBackgroundDrawable(Context context) {
        this.context = context;

        path = new Path();
        iconBounds = new Rect();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        strokeWidth = (int) (3 * dm.density);
        bodyWidth = (int) (104 * dm.density);
        textSize = (int) (16 * dm.density);
        iconPadding = (int) (26 * dm.density);
        tabHeight = (int) (44 * dm.density);
        iconOffset = (int) (100 * dm.density);

        normalIcon = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.a5u);
        pressedIcon = (BitmapDrawable) this.context.getResources().getDrawable(R.drawable.a5v);

        normalFilter = DrawHelper.createColorFilter(0xFF9AA8AF);
        pressedFilter = DrawHelper.createColorFilter(0xFFC0C0C0);

        selectedFilter = DrawHelper.createColorFilter(0xFF222325);
        unselectedFilter = DrawHelper.createColorFilter(0xFF222325);

        paint = new Paint();
        paint.setAntiAlias(true);
        // Text size is set only here, so the measureText call in draw always measures at this
        // size.
        paint.setTextSize(textSize);

    }

    @Override
    public final void draw(Canvas canvas) {
        if (selected) {
            paint.setColor(0xfff1f1f1);
        } else {
            paint.setColor(0xff60686d);
        }
        // First pass fills the path; the second pass below outlines the same path with a 1 px
        // stroke.
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        paint.setColor(0xff363b3e);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.0f);
        canvas.drawPath(path, paint);

        if (title != null) {
            int textLeft = left + iconPadding;
            // The baseline is the top edge plus an offset that DrawHelper derives from the bounds
            // height and the paint's metrics.
            int textBottom = top + (int) DrawHelper.measureTextOffset(getBounds().height(), paint);

            if (selected) {
                paint.setColor(0xff000000);
            } else {
                paint.setColor(0xff8b9a9f);
            }

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);

            // Centres the title inside a textWidth-wide slot that starts iconPadding from the
            // left; with textWidth 200 and a measured width of 120, it is drawn at textLeft + 40.
            canvas.drawText(title, textLeft + (textWidth - paint.measureText(title)) / 2,
                    textBottom, paint);
        }

        // The pressed state uses its own bitmap untinted, and otherwise the normal bitmap is
        // tinted by a filter chosen from selected.
        if (pressed) {
            pressedIcon.setBounds(iconBounds);
            pressedIcon.draw(canvas);
        } else {
            if (selected) {
                normalIcon.setColorFilter(pressedFilter);
            } else {
                normalIcon.setColorFilter(normalFilter);
            }
            normalIcon.setBounds(iconBounds);
            normalIcon.draw(canvas);
            // Clears the tint after drawing so the drawable keeps no filter between draws; the
            // next draw sets it again.
            normalIcon.setColorFilter(null);
        }
    }

    /**
     * Alpha and colour filters from outside are ignored; every colour comes from this drawable's
     * own state.
     */
    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // The superclass is updated first so that getBounds() below already returns the new
        // rectangle used for width and height.
        super.setBounds(left, top, right, bottom);

        // The cached edges start at 0, so a first call with an all-zero rectangle leaves the path
        // empty and the icon bounds unset.
        if (this.left != left || this.top != top || this.right != right || this.bottom != bottom) {
            this.left = left;
            this.top = top;

            this.right = right;
            this.bottom = bottom;

            // Centres the tab span bodyWidth wide; with width 400 and bodyWidth 208, tabLeft is
            // left + 96 and tabRight is left + 304.
            int tabLeft = this.left + (getBounds().width() - bodyWidth) / 2;
            int tabRight = this.left + (getBounds().width() + bodyWidth) / 2;

            Point point0 = new Point(this.left + strokeWidth * 2,
                    this.bottom - strokeWidth);
            Point point1 = new Point(tabLeft - strokeWidth, this.top + strokeWidth);
            Point point2 = new Point(tabLeft + strokeWidth, this.top);
            Point point3 = new Point(tabRight - strokeWidth, this.top);
            Point point4 = new Point(tabRight + strokeWidth, this.top
                    + strokeWidth);
            Point point5 = new Point(this.right - strokeWidth * 2,
                    this.bottom - strokeWidth);

            // The outline runs from the bottom-left corner up a slanted edge to the tab top,
            // across, down to the bottom-right corner and closes; each quadTo rounds a corner
            // using strokeWidth-sized offsets.
            path.reset();
            path.moveTo(this.left, this.bottom);
            path.quadTo(point0.x - strokeWidth / 2, this.bottom, point0.x, point0.y);
            path.lineTo(point1.x, point1.y);
            path.quadTo(point1.x + strokeWidth / 2, this.top, point2.x, point2.y);
            path.lineTo(point3.x, point3.y);
            path.quadTo(point4.x - strokeWidth / 2, this.top, point4.x, point4.y);
            path.lineTo(point5.x, point5.y);
            path.quadTo(point5.x + strokeWidth / 2, this.bottom, this.right, this.bottom);
            path.close();
            // Shifts the closed path down one pixel, so its top edge sits at top + 1 and its
            // bottom at bottom + 1.
            path.offset(0, 1);

            // The icon is centred vertically by its intrinsic height and placed a fixed iconOffset
            // from the left; with a height of 88 and a 48 px icon, iconTop is top + 20.
            int iconTop = this.top + (getBounds().height() - normalIcon.getIntrinsicHeight()) / 2;
            int iconLeft = this.left + iconOffset;
            iconBounds.set(iconLeft, iconTop, iconLeft + normalIcon.getIntrinsicWidth(), iconTop
                    + normalIcon.getIntrinsicHeight());
        }
    }

}
