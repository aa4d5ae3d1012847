package com.baidu.browser.share;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * The screenshot last taken of the browser: the picture, its JPEG bytes waiting to be saved, and
 * the file they are saved to.
 */
public final class ScreenshotInfo {

    private static ScreenshotInfo instance;

    private Bitmap screenshotPic;
    private ByteArrayOutputStream outStream;
    private String screenshotName;

    public static synchronized ScreenshotInfo getInstance() {
        if (instance == null) {
            instance = new ScreenshotInfo();
        }
        return instance;
    }

    /** Takes a new screenshot: encodes it for saving and names its file in the pictures folder. */
    public void setScreenshotPic(Bitmap pic) {
        screenshotPic = pic;
        outStream = new ByteArrayOutputStream();
        pic.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        screenshotName = new File(dir, "screenshot_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    public Bitmap getScreenshotPic() {
        return screenshotPic;
    }

    /** The bytes still to be saved; null once saved. */
    public ByteArrayOutputStream getOutStream() {
        return outStream;
    }

    public void setOutStream(ByteArrayOutputStream outStream) {
        this.outStream = outStream;
    }

    /** The path of the screenshot's file. */
    public String getScreenshotName() {
        return screenshotName;
    }
}
