/*
 * A full-screen overlay that plays the splash logo through three chained animations. Enter starts
 * on the first draw, a centered zoom follows 200 ms after enter ends, and exit follows 200 ms
 * after the zoom ends, with FinishTask at 600 ms and ExitEndTask once exit ends. The helper tasks
 * in this package write the view's package-private fields, which lets onAnimationEnd tell the
 * stages apart by identity. onProgressChanged swaps the logo drawable once progress passes the
 * halfway point.
 */
package com.baidu.browser.framework.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.baidu.browser.cleantool.CleanPrefs;
import com.baidu.browser.cleantool.CleanToolManager;
import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.framework.ui.SplashOverlay;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.BrowserUtils;

public final class SplashView extends SplashOverlay
        implements Animation.AnimationListener, SplashProgressListener {

    /**
     * Ensures the enter animation starts on the first draw only.
     */
    private boolean animationStarted;

    private Animation enterAnimation;

    CenterZoomAnimation zoomAnimation;

    Animation exitAnimation;

    /**
     * Read by FinishTask; the public constructor sets it to true after the private one has cleared
     * it.
     */
    boolean detached = false;

    boolean useAltImage;

    View imageView;

    /**
     * StartZoomTask clears it before each zoom, so the midway swap happens once per zoom.
     */
    boolean drawableSwapped;

    /**
     * Logo bitmap size, used to measure imageView exactly and to place the zoom pivot.
     */
    int imageWidth;

    int imageHeight;

    public SplashView(Context context) {
        this(context, (byte) 0);
        detached = true;
    }

    @SuppressLint("InlinedApi")
    private SplashView(Context context, byte b) {
        super(context);
        // Mostly opaque black backdrop, with alpha 0xE5 out of 0xFF.
        setBackgroundColor(0xE5000000);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is where the enter animation
        // starts.
        setWillNotDraw(false);
        // setLayoutDirection exists only from API 17 on.
        if (Build.VERSION.SDK_INT >= 17) {
            setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        }
        useAltImage = true;
        detached = false;
        imageView = new View(context);
        addView(imageView);
        int drawRes = R.drawable.splash_logo;
        imageView.setBackgroundResource(drawRes);
        // Only the bitmap's size is needed, so it is released right away
        Bitmap bmp = BitmapLoader.load(context, drawRes);
        imageWidth = bmp.getWidth();
        imageHeight = bmp.getHeight();
        bmp.recycle();

        BrowserUtils.enableSoftwareLayer(this);
    }

    @Override
    public void onProgressChanged(float progress) {
        // Swap the image once, halfway through the zoom
        if (progress > 0.5f && !drawableSwapped) {
            drawableSwapped = true;
            int drawRes = R.drawable.splash_logo;
            if (useAltImage) {
                drawRes = R.drawable.splash_logo_alt;
            }
            imageView.setBackgroundResource(drawRes);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each finished animation is matched by identity to choose the next stage; the null checks
        // cover stages that have not been created yet.
        if (enterAnimation != null && animation.equals(enterAnimation)) {
            postDelayed(new StartZoomTask(this), 200);
        } else if (zoomAnimation != null && animation.equals(zoomAnimation)) {
            postDelayed(new StartExitTask(this), 200);
            // FinishTask runs 400 ms after the exit animation is posted to start.
            postDelayed(new FinishTask(this), 600);
        } else if (exitAnimation != null && animation.equals(exitAnimation)) {
            post(new ExitEndTask(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animationStarted) {
            animationStarted = true;
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.splash_enter);
            enterAnimation.setAnimationListener(this);
            imageView.startAnimation(enterAnimation);
            // The clean tool's view is hidden when the splash starts, if that tool is enabled.
            if (CleanPrefs.getInstance().isEnabled()) {
                CleanToolManager.getInstance().toolView.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Center the image view inside this layout
        int rw = getMeasuredWidth();
        int rh = getMeasuredHeight();
        int vw = imageView.getMeasuredWidth();
        int vh = imageView.getMeasuredHeight();
        // Halving by shift gives the centered offset; for example, a 1080-wide view with a
        // 400-wide image gives left = 340.
        int vl = (rw - vw) >> 1;
        int vt = (rh - vh) >> 1;
        imageView.layout(vl, vt, vl + vw, vt + vh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // The image view gets exactly the bitmap's pixel size, while this view takes whatever size
        // its parent offers.
        imageView.measure(
                MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so nothing behind the splash reacts while it is shown.
        return true;
    }

}
