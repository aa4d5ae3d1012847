package com.baidu.browser.downloads;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download manager's tasks. Worker threads change the tasks' states while the UI reads them.
 */
public final class DownloadTaskList extends CopyOnWriteArrayList<DownloadInfo> {

    /** True while any task is waiting or transferring. */
    public boolean hasActive() {
        for (DownloadInfo info : this) {
            if (DownloadStatus.isActive(info.status)) {
                return true;
            }
        }
        return false;
    }

    /** The task downloading from the URL, or null. */
    DownloadInfo find(String url) {
        for (DownloadInfo info : this) {
            if (info.taskId != null && info.taskId.equals(url)) {
                return info;
            }
        }
        return null;
    }
}
