/*
 * Renders a tab's content into one RGB_565 bitmap with a padding border, allocating that bitmap
 * and its canvas on the first capture and reusing them for every later one. captureToolbarBitmap
 * fills the content area with a solid color and centers a placeholder drawable on it. captureView
 * draws a View, and capturePicture replays a Picture at the web view's zoom and scroll, falling
 * back to captureView when no Picture is given. Both can then center an overlay drawable chosen
 * from resIdMap by resKey. Successful captures all hand back the same shared bitmap, so a result
 * kept by a caller is overwritten by the next capture.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.view.View;

import com.baidu.browser.core.BitmapLoader;
import com.baidu.browser.explorer.BdExploreView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.Logger;

import java.util.HashMap;

public final class BitmapSnapshot {
    /**
     * Static table from an overlay key to a drawable resource id, read by every instance through
     * resKey.
     */
    private static HashMap<Integer, Integer> resIdMap = new HashMap<Integer, Integer>();
    TabWindow cache;
    Context context;
    boolean ready;
    int padding;
    /**
     * The canvas and bitmapCache are created together when bitmapCache is null and then kept, so
     * their size is fixed by the first capture's measured view size plus twice the padding in use
     * at that time.
     */
    private Canvas canvas;
    private Bitmap bitmapCache;
    private Integer resKey;

    final Bitmap captureToolbarBitmap() {
        Bitmap bitmap = null;
        Bitmap shotmap = BitmapLoader.load(this.context, R.drawable.snapshot_placeholder);
        TabWindow tabWindow = FrameController.instance.currentTab;
        View toolbarView = tabWindow.getContentView();
        try {
            if (this.bitmapCache == null) {
                // Requests a collection before the large allocation to lower the chance of an
                // OutOfMemoryError.
                System.gc();
                int width = toolbarView.getMeasuredWidth();
                int height = toolbarView.getMeasuredHeight();
                // A 480x800 content view with padding 10 gives a 500x820 bitmap; at two bytes per
                // RGB_565 pixel that is 820,000 bytes.
                this.bitmapCache = Bitmap.createBitmap(width + this.padding * 2, this.padding * 2 + height, Bitmap.Config.RGB_565);
                this.canvas = new Canvas(this.bitmapCache);
            }
            bitmap = this.bitmapCache;

            Paint paint = new Paint();
            paint.setColor(-1381395);
            paint.setStyle(Paint.Style.FILL);

            // Only the rectangle inside the padding is filled, so the border keeps whatever the
            // bitmap already held.
            this.canvas.drawRect(this.padding, this.padding, this.padding + toolbarView.getMeasuredWidth(), this.padding + toolbarView.getMeasuredHeight(), paint);

            int cWidth = this.canvas.getWidth();
            int cHeight = this.canvas.getHeight();
            int iWidth = shotmap.getWidth();
            int iHeight = shotmap.getHeight();
            // Integer division floors odd differences: a 500-wide canvas and a 101-wide
            // placeholder give x = 199.
            int iCenterX = (cWidth - iWidth) / 2;
            int ICenterY = (cHeight - iHeight) / 2;

            this.canvas.drawBitmap(shotmap, (float)iCenterX, (float)ICenterY, null);

        }
        catch (OutOfMemoryError outOfMemoryError) {
            // On OutOfMemoryError the method still returns bitmap, which is null if the allocation
            // failed or the partly drawn cache if a later step failed.
            Logger.error(outOfMemoryError.getMessage());
            System.gc();
        }

        return bitmap;
    }

    /**
     * Uses the padding argument rather than the field. The view is drawn shifted by padding and
     * clipped to its own measured size.
     */
    final Bitmap captureView(View view, int padding) {
        Bitmap bitmap = null;
        try {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            if (this.bitmapCache == null) {
                System.gc();
                this.bitmapCache = Bitmap.createBitmap(width + padding * 2, height + padding * 2, Bitmap.Config.RGB_565);
                this.canvas = new Canvas(this.bitmapCache);
            }

            bitmap = this.bitmapCache;

            // save and restore keep the translation and view clip from reaching the overlay step
            // below.
            this.canvas.save();
            this.canvas.translate(padding, padding);

            this.canvas.clipRect(0, 0, width, height);
            view.draw(this.canvas);
            this.canvas.restore();

            this.canvas.clipRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
            // The overlay drawable is picked through the static resIdMap by resKey; without an
            // entry the snapshot has no overlay.
            if (!resIdMap.containsKey(this.resKey)) {
                return bitmap;
            }
            Bitmap snapShot = BitmapLoader.load(this.context, resIdMap.get(this.resKey));

            int sWidth = snapShot.getWidth();
            int sHeight = snapShot.getHeight();
            int sCenterX = (this.canvas.getWidth() - sWidth) / 2;
            int sCenterY = (this.canvas.getHeight() - sHeight) / 2;


            // The rectangle starts at the overlay's natural size, centered on the canvas, and is
            // passed through ScaleUtils.scaleRect with the inverse of ScaleUtils.scale. With a
            // null source rectangle, drawBitmap stretches the whole overlay into the result.
            Rect rect = ScaleUtils.scaleRect(new Rect(sCenterX, sCenterY, sCenterX + sWidth, sCenterY + sHeight), 1.0f / ScaleUtils.scale);

            this.canvas.drawBitmap(snapShot, null, rect, null);
            return bitmap;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            Logger.error(outOfMemoryError.getMessage());
            System.gc();
        }
        catch (Exception exception) {
            Logger.error(exception.getMessage());
            exception.printStackTrace();
        }
        return null;
    }


    /**
     * A null Picture is delegated to captureView, which draws the view itself instead.
     */
    final Bitmap capturePicture(BdExploreView webkit, int padding, Picture pic) {
        if (pic == null) {
            return this.captureView(webkit, padding);
        }
        Bitmap bitmap = null;
        try {
            int width = webkit.getMeasuredWidth();
            int height = webkit.getMeasuredHeight();
            if (this.bitmapCache == null) {
                System.gc();
                this.bitmapCache = Bitmap.createBitmap(width + padding * 2, height + padding * 2, Bitmap.Config.RGB_565);
                this.canvas = new Canvas(this.bitmapCache);
            }
            float scale = webkit.getScale();
            float bwidth = webkit.getWidth();
            float bheight = webkit.getHeight();
            bitmap = this.bitmapCache;
            this.canvas.save();
            // A content point x lands at x*scale + padding - scrollx once the translate below is
            // applied and measured and laid-out widths match. With scale 2, scroll 100 and padding
            // 10, content x = 60 maps to pixel 30.
            this.canvas.scale((float)width * scale / bwidth, (float)height * scale / bheight);
            int scrollx = webkit.getCurScrollX();
            // A reported scroll of -1 is treated as no scroll. The same rule applies to the
            // vertical scroll below.
            if (scrollx == -1) {
                scrollx = 0;
            }
            int scrolly = webkit.getCurScrollY();
            if (scrolly == -1) {
                scrolly = 0;
            }
            this.canvas.translate((float)(padding - scrollx) / scale, (float)(padding - scrolly) / scale);
            pic.draw(this.canvas);
            this.canvas.restore();
            // The overlay step is the same as in captureView.
            if (!resIdMap.containsKey(this.resKey)) {
                return bitmap;
            }
            Bitmap snapShot = BitmapLoader.load(this.context, resIdMap.get(this.resKey));

            int sWidth = snapShot.getWidth();
            int sHeight = snapShot.getHeight();
            int sCenterX = (this.canvas.getWidth() - sWidth) / 2;
            int sCenterY = (this.canvas.getHeight() - sHeight) / 2;


            Rect rect = ScaleUtils.scaleRect(new Rect(sCenterX, sCenterY, sCenterX + sWidth, sCenterY + sHeight), 1.0f / ScaleUtils.scale);

            this.canvas.drawBitmap(snapShot, null, rect, null);
            return bitmap;
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            Logger.error(outOfMemoryError.getMessage());
            System.gc();
        }
        catch (Exception exception) {
            Logger.error(exception.getMessage());
            exception.printStackTrace();
        }
        return null;
    }
}
