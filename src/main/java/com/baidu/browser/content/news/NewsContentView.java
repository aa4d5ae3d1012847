package com.baidu.browser.content.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.baidu.browser.util.Logger;
import com.baidu.webkit.sdk.BWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The article of one news detail page, shown in a web view.
 */
public class NewsContentView extends FrameLayout {

    final BWebView webView;

    public NewsContentView(Context context) {
        super(context);
        webView = new BWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws what the page shows into a JPEG in the app's cache folder and returns its path, or
     * null when it could not be written.
     */
    public String getScreenShot() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        draw(new Canvas(bitmap));
        File file = new File(getContext().getCacheDir(), "news_screenshot.jpg");
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.error("screenshot failed", e);
            return null;
        } finally {
            bitmap.recycle();
        }
        return file.getPath();
    }
}
