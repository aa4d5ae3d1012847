package com.baidu.browser.mime;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.downloads.DownloadManager;

/**
 * Sorts what an intent hands the browser by scheme and MIME type: pages it shows itself, files
 * it downloads, videos it plays.
 */
public final class MimeHandler {

    private MimeHandler() {
    }

    /** Schemes the web view opens. */
    public static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "content".equalsIgnoreCase(scheme);
    }

    /** A type that is saved as a file rather than shown as a page. */
    public static boolean isDownloadMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("application/") && !mimeType.contains("xhtml")
                && !mimeType.endsWith("/xml") && !isArchiveMimeType(mimeType);
    }

    public static boolean isArchiveMimeType(String mimeType) {
        return mimeType != null && (mimeType.contains("zip") || mimeType.contains("rar")
                || mimeType.contains("7z") || mimeType.contains("tar"));
    }

    public static boolean isVideoMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /** An intent the web engine's second core hands back for the browser to open. */
    public static boolean isDualCoreIntent(Intent intent) {
        return intent.getBooleanExtra("dual_core", false);
    }

    /**
     * Opens a file handed in from outside: a web address is downloaded, a local file is offered
     * to the apps that view its type.
     */
    public static void openFile(Activity activity, String path, String mimeType, Object extra, String from) {
        if (URLUtil.isNetworkUrl(path)) {
            DownloadManager.getInstance().addTask(DownloadManager.TYPE_FILE, path,
                    URLUtil.guessFileName(path, null, mimeType), true);
        } else if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(path.startsWith("/") ? "file://" + path : path), mimeType);
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }

    /** Plays a video handed in from outside in the browser's player. */
    public static void playVideo(Activity activity, Uri uri, String mimeType, String from) {
        VideoPlayerLauncher.getInstance().openVideo(uri.toString());
    }
}
