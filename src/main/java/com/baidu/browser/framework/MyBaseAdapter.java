/*
 * Clickable view that draws centered bitmaps over a rounded highlight, and whose static
 * initFrame() builds and wires the browser's FrameController. initialize() creates the controller,
 * stores it in FrameController.instance, runs its setup, registers it with EventCenter for two
 * event ids and hands it to BrowserActivity. It then attaches every ScreenScale context to the
 * activity context and loads the default bitmap. Only setHighlighted calls invalidate(), so after
 * the other setters the caller must trigger a redraw.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.core.ContextBase;
import com.baidu.browser.core.INoProGuard;
import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.DeviceStorage;

public class MyBaseAdapter extends View implements INoProGuard {
    private Paint paint = new Paint();
    private Paint highlightPaint = new Paint();
    private int highlightColor = 0xff2869a9;
    private RectF bounds;
    private Bitmap frameBitmap;
    private Bitmap centerBitmap;
    private Bitmap iconBitmap;
    private Toolbar toolbar;
    private boolean highlighted;
    private boolean checked;
    /**
     * Mode 1 draws the plain rect and the icon, mode 2 draws only the common part after the
     * switch, and any other value uses the default case.
     */
    private byte mode;
    /**
     * Private and set only here, so it stays 0: mode 1 always draws the plain rounded rect and
     * skips the icon branch, which needs 3.
     */
    private int state = 0;

    /**
     * Takes its context from BrowserActivity.activityInstance, so that instance must already be set.
     */
    public MyBaseAdapter() {
        super(BrowserActivity.activityInstance);
        highlightPaint.setColor(highlightColor);
        bounds = new RectF();
        setClickable(true);
    }

    public MyBaseAdapter(Toolbar toolbar, Context context) {
        super(context);
        highlightPaint.setColor(highlightColor);
        bounds = new RectF();
        setClickable(true);
    }

    public static void initFrame() {
        // A throwaway view exists only to reach initialize(), so BrowserActivity.activityInstance
        // must be set first. The returned count is dropped.
        new MyBaseAdapter().initialize();
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setIconBitmap(Bitmap bm) {
        iconBitmap = bm;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setChecked(boolean selected) {
        checked = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setFrameBitmap(Bitmap frame) {
        frameBitmap = frame;
    }

    public void setHighlighted(boolean enabled) {
        highlighted = enabled;
        invalidate();
    }

    /**
     * Returns how many entries of scale.contexts equal the first one, the first included, so
     * contexts [a, b, a] give 2.
     */
    public int initialize() {
        FrameController frame = new FrameController(BrowserActivity.activityInstance);
        FrameController.instance = frame;
        frame.tabManager = frame.getTabManager();
        frame.themeHelper = DeviceStorage.getInstance();
        frame.menuVisible = false;
        // If setup throws, the trace is printed and setup runs once more. A second exception
        // leaves this method before any registration.
        try {
            frame.startBrowserSetup();
        } catch (Exception e) {
            e.printStackTrace();
            frame.startBrowserSetup();
        }
        EventCenter.getInstance().register(frame, 1400);
        EventCenter.getInstance().register(frame, 2106);
        BrowserActivity.setFrame(frame);
        ScreenScale scale = ScreenScale.getInstance();
        Context activityContext = scale.context;
        ContextBase rootContext = scale.contexts.get(0);
        int rootCount = 0;
        for (ContextBase ctx : scale.contexts) {
            ctx.attach(activityContext);
            if (ctx.equals(rootContext)) {
                rootCount++;
            }
        }
        BitmapLoader.getInstance().defaultBitmap = BitmapLoader.load(activityContext, R.drawable.i4);
        return rootCount;
    }

    public void setCenterBitmap(Bitmap bitmap) {
        centerBitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cornerRadius = 27;
        int offsetY = 54;
        try {
            cornerRadius = getResources().getDimension(R.dimen.toolbar_button_corner);
            int inset = (int) getResources().getDimension(R.dimen.toolbar_button_inset);
            bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // Vertical offset that centers frameBitmap and is reused for every bitmap: a 100-px
            // view and a 40-px bitmap give (100-40)>>1 = 30.
            offsetY = (getHeight() - frameBitmap.getHeight()) >> 1;
            if (mode != 1 && mode != 2) {
                super.onDraw(canvas);
            }
            switch (mode) {
                case 0:
                default:
                    if (checked || highlighted) {
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, highlightPaint);
                    }
                    // Minus binds tighter than shift, so x is (width - bitmapWidth) / 2, which
                    // centers the bitmap horizontally.
                    canvas.drawBitmap(frameBitmap, getWidth() - frameBitmap.getWidth() >> 1, offsetY, paint);
                    break;
                case 1:
                    if (state != 2) {
                        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                    }
                    if (state == 3) {
                        if (checked) {
                            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, highlightPaint);
                        }
                        canvas.drawBitmap(iconBitmap, getWidth() - iconBitmap.getWidth() >> 1, offsetY, paint);
                    }
                    break;
                case 2:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drawn for every mode: a checked view gets the highlight and the center bitmap and
        // returns. Otherwise the center and frame bitmaps are drawn, and because isChecked()
        // returns the same false flag, the center bitmap is drawn once more on top.
        if (checked) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, highlightPaint);
            canvas.drawBitmap(centerBitmap, getWidth() - centerBitmap.getWidth() >> 1, offsetY, paint);
            return;
        }
        canvas.drawBitmap(centerBitmap, getWidth() - centerBitmap.getWidth() >> 1, offsetY, paint);
        canvas.drawBitmap(frameBitmap, getWidth() - frameBitmap.getWidth() >> 1, offsetY, paint);
        if (isChecked()) {
            if (checked) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, highlightPaint);
            }
            canvas.drawBitmap(frameBitmap, getWidth() - frameBitmap.getWidth() >> 1, offsetY, paint);
            return;
        }
        canvas.drawBitmap(centerBitmap, getWidth() - centerBitmap.getWidth() >> 1, offsetY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
