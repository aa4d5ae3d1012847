package com.baidu.browser.music;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.baidu.browser.downloads.BdDownloadCallbackBase;
import com.baidu.browser.downloads.DownloadInfo;
import com.baidu.browser.downloads.DownloadStatus;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

/**
 * The downloads of the music files pages start: it keeps the last URL started and when, so that
 * a page starting the same file again at once is not downloaded twice, and the browser frame
 * whose page started it; once a file is saved it is opened in a music player.
 */
public final class MusicDownloader extends BdDownloadCallbackBase {

    /** The one downloader, made on first use. */
    public static MusicDownloader instance;

    public String lastUrl;

    /** When lastUrl was started, in milliseconds; 0 before the first. */
    public long lastTime;

    public final FrameController frame = FrameController.instance;

    @Override
    public void onEnd(int status, DownloadInfo info) {
        if (!DownloadStatus.isSuccess(status)) {
            return;
        }
        Uri file = Uri.parse("file://" + info.path);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(info.path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(file, type != null ? type : "audio/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            DeviceInfo.context().startActivity(intent);
        } catch (RuntimeException e) {
            Logger.error("no player for " + info.path, e);
        }
    }
}
