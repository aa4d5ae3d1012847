package com.baidu.browser.downloads;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One download task and its record in the DownloadStore. A running task writes to path + ".tmp"
 * and renames the file to path once it is complete.
 */
public class DownloadInfo implements DownloadRecord {

    /** Row id in the DownloadStore. */
    long id = -1;

    /** The task's key: the URL the file comes from. */
    public String taskId;

    /** Where the file is saved. */
    public String path;

    /** The kind of download (see the TYPE_ constants of DownloadManager). */
    public int type;

    /** See DownloadStatus. */
    public int status = DownloadStatus.PENDING;

    /** True for a download the user is not told about (no tip, no notification). */
    public boolean silent;

    public long receivedSize;

    /** Size of the whole file, or -1 while it is not known. */
    public long totalSize = -1;

    /** Page the download was started from, sent as the Referer header; may be null. */
    String referer;

    BdDownloadCallbackBase callback;

    /** Set to stop the transfer; the task then ends with this status (PAUSED or CANCELED). */
    volatile int stopStatus;

    DownloadInfo() {
    }

    static DownloadInfo fromCursor(Cursor c) {
        DownloadInfo info = new DownloadInfo();
        info.id = c.getLong(c.getColumnIndexOrThrow("_id"));
        info.taskId = c.getString(c.getColumnIndexOrThrow("uri"));
        info.path = c.getString(c.getColumnIndexOrThrow("_data"));
        info.type = c.getInt(c.getColumnIndexOrThrow("type"));
        info.status = c.getInt(c.getColumnIndexOrThrow("status"));
        info.silent = c.getInt(c.getColumnIndexOrThrow("silent")) != 0;
        info.totalSize = c.getLong(c.getColumnIndexOrThrow("total_bytes"));
        info.receivedSize = c.getLong(c.getColumnIndexOrThrow("current_bytes"));
        info.referer = c.getString(c.getColumnIndexOrThrow("referer"));
        return info;
    }

    ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("uri", taskId);
        values.put("_data", path);
        values.put("type", type);
        values.put("status", status);
        values.put("silent", silent ? 1 : 0);
        values.put("total_bytes", totalSize);
        values.put("current_bytes", receivedSize);
        values.put("referer", referer);
        values.put("lastmod", System.currentTimeMillis());
        return values;
    }

    /** Writes the task's state to its record. */
    void save() {
        if (id < 0) {
            id = DownloadStore.getInstance().insert(toValues());
        } else {
            DownloadStore.getInstance().update(id, toValues());
        }
    }

    /** Removes the task's record and drops it from the manager's tasks; the file stays. */
    public void deleteRecord() {
        if (id >= 0) {
            DownloadStore.getInstance().delete(id);
        }
        DownloadManager.getInstance().tasks.remove(this);
    }

    /** True while the task is waiting or transferring. */
    public boolean isActive() {
        return DownloadStatus.isActive(status);
    }

    @Override
    public String getKey() {
        return taskId;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getPackageName() {
        if (type != DownloadType.APK || path == null) {
            return null;
        }
        String name = new java.io.File(path).getName();
        return name.endsWith(".apk") ? name.substring(0, name.length() - 4) : name;
    }

    @Override
    public int getStatus() {
        return DownloadStatus.isSuccess(status) ? 1 : 0;
    }
}
