package com.baidu.browser.floatwindow;

import android.graphics.Bitmap;

import com.baidu.browser.util.ImageCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Keeps a downloaded ball image in the image folder, where the float window reads it; once all
 * three are there the window shows them.
 */
final class LoadImageCallback implements ImageCallback {
    final FloatWindowView view;

    LoadImageCallback(FloatWindowView view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(String url, Bitmap bitmap) {
        File file = new File(FloatWindowView.getImageCachePath(url));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (cached(view.firstImageUrl) && cached(view.secondImageUrl)
                && cached(view.thirdImageUrl)) {
            view.reloadImages();
        }
    }

    private static boolean cached(String url) {
        return url != null && new File(FloatWindowView.getImageCachePath(url)).exists();
    }

    @Override
    public void onLoadCleared() {
    }
}
