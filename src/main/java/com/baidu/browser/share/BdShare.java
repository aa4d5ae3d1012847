package com.baidu.browser.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;


import java.io.File;

/**
 * Shares pages, text and pictures through the system's share sheet, and keeps the picture files
 * made for sharing (such as screenshots) in one folder of the app.
 */
public final class BdShare {

    /** Share types: a page or text, a picture given by URL or text, a local picture file. */
    public static final int TYPE_PAGE = 0;
    public static final int TYPE_PICTURE_URL = 2;
    public static final int TYPE_PICTURE_FILE = 3;

    private static BdShare instance;

    private static File imageDir;

    private String shareImagePath;

    public static synchronized BdShare getInstance() {
        if (instance == null) {
            instance = new BdShare();
        }
        return instance;
    }

    /** Sets up the folder of the pictures made for sharing. */
    public static void initShareSdk(Context context) {
        imageDir = new File(context.getCacheDir(), "share");
        imageDir.mkdirs();
    }

    /**
     * Opens the share sheet. content is the text or picture to share (a screenshot path, a
     * picture URL, selected text) and may be null; from tells where the share started.
     */
    public void share(Activity activity, BdShareData data, String content, int type, int from) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The picture: the file given, the one the data names, the kept picture of a picture URL,
        // or a page's screenshot that the caller wrote and hands as the content.
        String picPath = type == TYPE_PICTURE_FILE ? content : data.picPath;
        if (TextUtils.isEmpty(picPath) && type == TYPE_PICTURE_URL && !TextUtils.isEmpty(content)
                && hasCacheImage(content)) {
            picPath = new File(imageDir, Integer.toHexString(content.hashCode())).getPath();
        } else if (TextUtils.isEmpty(picPath) && type == TYPE_PAGE && !TextUtils.isEmpty(content)
                && new File(content).isFile()) {
            picPath = content;
        }
        if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
            intent.setType("image/*");
            // a picture in the private cache folder goes through the provider, granted for reading
            Uri picture = ShareFileProvider.uriFor(activity, new File(picPath));
            intent.putExtra(Intent.EXTRA_STREAM, picture != null ? picture : Uri.fromFile(new File(picPath)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        StringBuilder text = new StringBuilder();
        append(text, data.title);
        append(text, data.description);
        append(text, data.link);
        if (type == TYPE_PICTURE_URL) {
            append(text, TextUtils.isEmpty(content) ? data.picUrl : content);
        } else if (type == TYPE_PAGE && TextUtils.isEmpty(data.link) && !TextUtils.equals(content, picPath)) {
            append(text, content);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        if (!TextUtils.isEmpty(data.title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, data.title.trim());
        }
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static void append(StringBuilder text, String part) {
        if (!TextUtils.isEmpty(part) && text.indexOf(part) < 0) {
            text.append(part).append(' ');
        }
    }

    /** The share sheet is the system's: there is no own edit dialog left to close. */
    public void dismissShareEditDialog() {
    }

    /** Whether a picture for this URL is already in the share folder (named by the URL's hash). */
    public boolean hasCacheImage(String url) {
        return imageDir != null && new File(imageDir, Integer.toHexString(url.hashCode())).exists();
    }

    /** A new file path in the share folder for a picture to share; it becomes the share image. */
    public String generateImageFileName() {
        shareImagePath = new File(imageDir, "share_" + System.currentTimeMillis() + ".jpg").getPath();
        return shareImagePath;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    /** Deletes the pictures made for sharing. */
    public void cleanAllImages() {
        File[] files = imageDir == null ? null : imageDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
