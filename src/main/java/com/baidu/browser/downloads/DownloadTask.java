/*
 * Runs one download on the thread that calls run: it marks the record RUNNING and saves it, tells
 * the callback the task started, then lets transfer fetch the bytes and pick a final status. A
 * nonzero stopStatus on the shared DownloadInfo is read before connecting and between reads, and
 * ends the transfer with that status. Afterwards the record is saved, or removed on a cancel, and
 * DownloadManager.onTaskEnded runs before the callback hears the end.
 */
package com.baidu.browser.downloads;

import com.baidu.browser.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transfers one download over HTTP into path + ".tmp", going on from the bytes already there when
 * the server accepts a range, and renames the file to path once it is complete. It reports to
 * the task's callback and keeps the task's record up to date.
 */
final class DownloadTask implements Runnable {

    private static final int BUFFER_SIZE = 16 * 1024;

    private final DownloadInfo info;

    DownloadTask(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        BdDownloadCallbackBase callback = info.callback;
        info.status = DownloadStatus.RUNNING;
        info.save();
        callback.onStart();
        int status;
        try {
            status = transfer(callback);
        } catch (IOException e) {
            Logger.error("download failed: " + info.taskId, e);
            // A failure after a stop was requested keeps that stop status, so a paused or
            // cancelled task is not reported as HTTP_ERROR.
            status = info.stopStatus != 0 ? info.stopStatus : DownloadStatus.HTTP_ERROR;
        }
        info.status = status;
        // A cancel drops the partial file and the record, so nothing is left to resume.
        if (status == DownloadStatus.CANCELED) {
            new File(info.path + ".tmp").delete();
            info.deleteRecord();
        } else {
            info.save();
        }
        DownloadManager.onTaskEnded(info);
        // Paused and cancelled tasks get no end callback and no tip.
        if (status != DownloadStatus.PAUSED && status != DownloadStatus.CANCELED) {
            callback.onEnd(status, info);
            callback.showCompleteTip(status, info);
        }
    }

    /** Returns the final status. */
    private int transfer(BdDownloadCallbackBase callback) throws IOException {
        File tmp = new File(info.path + ".tmp");
        File dir = tmp.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return DownloadStatus.FILE_ERROR;
        }
        // A stop requested before connecting returns without touching the network.
        if (info.stopStatus != 0) {
            return info.stopStatus;
        }
        // Bytes already in the temporary file; File.length gives 0 when it does not exist yet, so
        // no Range is sent.
        long offset = tmp.length();
        HttpURLConnection conn = (HttpURLConnection) new URL(info.taskId).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (info.referer != null) {
                conn.setRequestProperty("Referer", info.referer);
            }
            if (offset > 0) {
                conn.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                info.receivedSize = offset;
            } else if (code == HttpURLConnection.HTTP_OK) {
                // A 200 means the range was ignored: counting restarts at 0, and the stream below
                // then opens without append, overwriting the old bytes.
                offset = 0;
                info.receivedSize = 0;
            } else {
                // Any other HTTP code becomes the task's status as it came, such as 404.
                return code;
            }
            long length = conn.getContentLengthLong();
            // For example 1000 bytes kept and a Content-Length of 500 give a total of 1500; an
            // unknown length gives -1.
            info.totalSize = length < 0 ? -1 : offset + length;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp, offset > 0);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.stopStatus != 0) {
                        return info.stopStatus;
                    }
                    out.write(buffer, 0, n);
                    info.receivedSize += n;
                    long now = System.currentTimeMillis();
                    // Progress goes to the callback at most once every 200 ms.
                    if (now - lastReport >= 200) {
                        lastReport = now;
                        callback.onProgressChanged(info.receivedSize, info.totalSize);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        // A stream that ended short of a known length fails, and the temporary file stays so a
        // later run resumes from its length.
        if (info.totalSize >= 0 && info.receivedSize < info.totalSize) {
            return DownloadStatus.HTTP_ERROR;
        }
        callback.onProgressChanged(info.receivedSize, info.receivedSize);
        info.totalSize = info.receivedSize;
        File file = new File(info.path);
        // Any older file at the target is removed before the rename.
        file.delete();
        return tmp.renameTo(file) ? DownloadStatus.SUCCESS : DownloadStatus.FILE_ERROR;
    }
}
