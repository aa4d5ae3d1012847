/*
 * Image view that draws a video icon centred over its image unless that is turned off. An icon set
 * through setVideoIcon is drawn first if present; otherwise a default bitmap is used, decoded once
 * by the first instance's init and shared by all instances through a static field.
 */
package com.baidu.browser.content.video.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.baidu.browser.inteo.R;

public class BdVideoImageView extends BdAsyncImageView {

    private boolean mShowVideoIcon = true;
    private static Bitmap mDefaultVideoIcon;
    private Bitmap mVideoIcon;

    public BdVideoImageView(Context context) {
        super(context);
        init();
    }

    public BdVideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdVideoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setShowVideoIcon(boolean bShowVideoIcon) {
        mShowVideoIcon = bShowVideoIcon;
    }

    /**
     * Ids of 0 or less are ignored and the current icon is kept; a decode exception is printed and
     * also leaves the icon as it was.
     */
    public void setVideoIcon(int iResId) {
        if (iResId > 0) {
            try {
                mVideoIcon = BitmapFactory.decodeResource(getResources(), iResId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void drawVideoIcon(Canvas canvas) {
        Bitmap drawBitmap = null;
        if (mVideoIcon != null) {
            drawBitmap = mVideoIcon;
        } else {
            drawBitmap = mDefaultVideoIcon;
        }

        // Centres the bitmap on the measured size: a 200x100 view and a 40x40 icon give a top-left
        // corner of (80, 30).
        if (drawBitmap != null) {
            int centerX = getMeasuredWidth() / 2;
            int centerY = getMeasuredHeight() / 2;
            int startX = centerX - drawBitmap.getWidth() / 2;
            int startY = centerY - drawBitmap.getHeight() / 2;

            canvas.drawBitmap(drawBitmap, startX, startY, null);
        }
    }

    private void init() {
        if (mDefaultVideoIcon == null) {
            mDefaultVideoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.a89);
        }
    }

    /**
     * The icon is drawn after the superclass, so it sits on top of the image.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowVideoIcon) {
            drawVideoIcon(canvas);
        }
    }

}
