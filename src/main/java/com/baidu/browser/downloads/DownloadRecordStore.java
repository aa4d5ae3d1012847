package com.baidu.browser.downloads;

import android.content.Context;

import java.util.ArrayList;

/**
 * The download records of one type, read from the download manager's stored tasks.
 */
public final class DownloadRecordStore {

    private static DownloadRecordStore instance;

    private DownloadRecordStore() {
    }

    public static synchronized DownloadRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRecordStore();
        }
        return instance;
    }

    /** The records of the type (see DownloadType and DownloadManager's TYPE_ constants). */
    public ArrayList<DownloadRecord> query(int type) {
        ArrayList<DownloadRecord> records = new ArrayList<DownloadRecord>();
        for (DownloadInfo info : DownloadManager.getInstance().tasks) {
            if (info.type == type) {
                records.add(info);
            }
        }
        return records;
    }
}
