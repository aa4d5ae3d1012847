package com.baidu.browser.downloads;

import android.widget.Toast;

import com.baidu.browser.util.ToastUtil;

import java.io.File;

/**
 * Told about one download's course. The download manager calls it on the worker thread that
 * transfers the file: onStart, onProgressChanged as data comes, onEnd with the final status,
 * then showCompleteTip. This base tells the user the end of a download that is not silent.
 */
public class BdDownloadCallbackBase {

    public void onStart() {
    }

    /** Bytes received so far and the whole size (-1 when not known). */
    protected void onProgressChanged(long receivedSize, long fileSize) {
    }

    /** The download ended with the status (see DownloadStatus). */
    public void onEnd(int status, DownloadInfo info) {
    }

    /** Tells the user how a download that is not silent ended. */
    protected void showCompleteTip(int status, DownloadInfo info) {
        if (!info.silent) {
            showCompleteTipWithoutNotifySpeedObserver(status, info);
        }
    }

    /** A toast and a notification with the file's name and whether it was saved. */
    protected void showCompleteTipWithoutNotifySpeedObserver(int status, DownloadInfo info) {
        String name = new File(info.path).getName();
        ToastUtil.show(DownloadNotifier.statusText(status) + ": " + name, Toast.LENGTH_SHORT);
        DownloadNotifier.getInstance().notifyDownloadStatus(status, info.path, (int) info.id);
    }
}
