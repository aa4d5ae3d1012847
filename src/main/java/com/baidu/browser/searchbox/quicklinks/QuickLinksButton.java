package com.baidu.browser.searchbox.quicklinks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.baidu.browser.framework.FrameController;

/**
 * The button at the start of the search bar. It opens the quick links once expanded, shows
 * while a page loads, and is lit when the page shown is one the user has saved.
 */
public final class QuickLinksButton extends View {

    /** Colours that tell the modes apart on the bar's blue. */
    private static final int COLOR_LINKS = 0xffffffff;
    private static final int COLOR_LOADING = 0xffb3d4f7;
    private static final int COLOR_FOCUS = 0xffffd54f;

    /** Set once the button opens the quick links; a collapsed button opens the search page. */
    public boolean expanded;

    private QuickLinkMode mode = QuickLinkMode.QUICK_LINKS;

    private boolean focus;

    private FrameController frame;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    public QuickLinksButton(Context context) {
        super(context);
        setClickable(true);
        applyTheme(context);
    }

    /** The frame whose page the button reflects. */
    public void setFrame(FrameController frame) {
        this.frame = frame;
    }

    /** A load starting folds the button up until the page is there (then it is expanded). */
    public void setMode(QuickLinkMode mode) {
        this.mode = mode;
        if (mode == QuickLinkMode.LOADING && expanded) {
            expanded = false;
        }
        invalidate();
    }

    /** Lights the button when the page shown is a saved one. */
    public void setFocus(boolean focus) {
        this.focus = focus;
        invalidate();
    }

    public void applyTheme(Context context) {
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = (getHeight() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        if (mode == QuickLinkMode.LOADING && !expanded) {
            // An open ring while the page loads.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLOR_LOADING);
            canvas.drawArc(bounds, 0, 270, false, paint);
        } else {
            paint.setStyle(focus ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(focus ? COLOR_FOCUS : COLOR_LINKS);
            canvas.drawRoundRect(bounds, size / 4, size / 4, paint);
        }
    }
}
