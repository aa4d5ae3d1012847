package com.baidu.browser.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies of the app's assets and files, and bitmaps written to files.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String readAsset(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                pipe(in, out);
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn("readAsset " + assetPath + ": " + e);
            return null;
        }
    }

    /** Copies the asset to the file path, making its folder; false when that fails. */
    public static boolean copyAsset(Context context, String assetPath, String destPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                write(in, destPath);
                return true;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Logger.warn("copyAsset " + assetPath + ": " + e);
            return false;
        }
    }

    /** Copies the file at srcPath to destPath, making its folder. */
    public static void copy(String srcPath, String destPath) throws IOException {
        InputStream in = new FileInputStream(srcPath);
        try {
            write(in, destPath);
        } finally {
            in.close();
        }
    }

    /**
     * Writes the bitmap to the path in the format and returns the file's size in bytes; 0 when it
     * could not be written.
     */
    public static long saveBitmap(String path, Bitmap bitmap, Bitmap.CompressFormat format) {
        File file = new File(path);
        try {
            makeParent(file);
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(format, 100, out)) {
                    return 0;
                }
            } finally {
                out.close();
            }
            return file.length();
        } catch (IOException e) {
            Logger.warn("saveBitmap " + path + ": " + e);
            return 0;
        }
    }

    private static void write(InputStream in, String destPath) throws IOException {
        File file = new File(destPath);
        makeParent(file);
        OutputStream out = new FileOutputStream(file);
        try {
            pipe(in, out);
        } finally {
            out.close();
        }
    }

    private static void makeParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    private static void pipe(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
