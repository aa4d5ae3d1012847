package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A button of the bottom toolbar: it draws the icon its type and state call for, a highlight while
 * pressed or selected, a tip dot, and on the menu button the download progress ring. Types: 1
 * back, 2 forward, 3 plain, 5 menu.
 */
public class ToolbarButton extends MyBaseAdapter {
    /** A disabled button draws its icon faint and ignores taps. */
    public boolean enabled = true;
    /** Menu button: 0 no download, 1 a download runs, 2 a download finished. */
    public int downloadState;
    private Toolbar toolbar;
    private byte type;
    private boolean showTip;
    private Bitmap normal;
    private Bitmap preload;
    private Bitmap closeWindow;
    private Bitmap download;
    private Bitmap pause;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint();

    public ToolbarButton(Toolbar toolbar, Context context) {
        super(toolbar, context);
        this.toolbar = toolbar;
        tipPaint.setColor(0xffe53935);
    }

    @Override
    public void setToolbar(Toolbar toolbar) {
        super.setToolbar(toolbar);
        this.toolbar = toolbar;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public void setNormal(Bitmap bitmap) {
        normal = bitmap;
        applyIcons();
    }

    /** Forward icon while a preloaded page can be gone to. */
    public void setPreload(Bitmap bitmap) {
        preload = bitmap;
    }

    /** Back icon while back leaves the page opened for another app. */
    public void setCloseWindow(Bitmap bitmap) {
        closeWindow = bitmap;
    }

    public void setDownload(Bitmap bitmap) {
        download = bitmap;
    }

    public void setPause(Bitmap bitmap) {
        pause = bitmap;
    }

    public void setShowTip(boolean show) {
        showTip = show;
    }

    public void setSelect(boolean select) {
        setChecked(select);
        invalidate();
    }

    public void setPress(boolean press) {
        setHighlighted(press);
    }

    /** Picks the icon for the button's current state. */
    public void applyIcons() {
        Bitmap icon = normal;
        if (toolbar != null) {
            if (type == 2 && preload != null && !toolbar.canGoForward() && toolbar.canGoPreloaded()) {
                icon = preload;
            } else if (type == 1 && closeWindow != null && !toolbar.canGoBack()
                    && toolbar.frame != null && toolbar.frame.currentTab != null
                    && toolbar.frame.currentTab.state != 0 && !toolbar.canShowHome()) {
                icon = closeWindow;
            } else if (type == 5 && toolbar.menuMode == 1 && download != null) {
                icon = download;
            } else if (type == 5 && toolbar.menuMode == 2 && pause != null) {
                icon = pause;
            }
        }
        if (icon != null) {
            setFrameBitmap(icon);
            setCenterBitmap(icon);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (normal == null) {
            return;
        }
        if (!enabled) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), 0x60);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (type == 5 && toolbar != null) {
            toolbar.progressRing.draw(canvas, getWidth() / 2f, getHeight() / 2f);
        }
        if (showTip) {
            float r = 4 * getResources().getDisplayMetrics().density;
            canvas.drawCircle(getWidth() / 2f + normal.getWidth() / 2f, getHeight() / 2f - normal.getHeight() / 2f, r, tipPaint);
        }
    }
}
