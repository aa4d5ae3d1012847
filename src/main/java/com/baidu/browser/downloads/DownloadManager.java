package com.baidu.browser.downloads;

import android.app.Activity;
import android.database.Cursor;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.baidu.browser.content.videoplayer.cyber.BdCyberDownloadCallback;
import com.baidu.browser.music.MusicDownloader;
import com.baidu.browser.webkit.BdT5CallBack;
import com.baidu.global.util.task.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The browser's downloads: files fetched over HTTP into the download folder
 * (DownloadSettings.savePath), each a task of a type with its record in the DownloadStore, so
 * that a task stopped when the browser ends is resumed later. Each task runs on a worker thread.
 */
public final class DownloadManager {

    /** The web engine (Zeus) package. */
    public static final int TYPE_ZEUS = 0;
    /** A file the user asked for. */
    public static final int TYPE_FILE = 1;
    /** The video player (Cyber) library archive. */
    public static final int TYPE_CYBER_PLAYER = 5;
    /** A sound or video file a page started. */
    public static final int TYPE_MEDIA = 6;

    private static DownloadManager instance;

    /** True while a Zeus package download is under way. */
    static boolean zeusDownloading;

    /** All tasks, the finished ones too. */
    public final DownloadTaskList tasks = new DownloadTaskList();

    /** Set when a task the user sees is added; the menu shows a mark until it is cleared. */
    public boolean hasNewTask;

    /** Set on the first start of a new install. */
    public boolean isNewInstall;

    private DownloadManager() {
        load();
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /** Readies the manager, with its stored tasks, for the browser's activity. */
    public static void init(Activity activity) {
        getInstance();
    }

    /** Readies the manager, with its stored tasks, for a screen other than the browser's. */
    public static void init() {
        getInstance();
    }

    /** Downloads the file at url, found on the page (or picture list) at referer; the user sees it. */
    public static void addDownload(String url, String referer) {
        getInstance().addTask(TYPE_FILE, url, null, true, referer);
    }

    /**
     * Called when the browser ends. With goHome the browser only went to the background and its
     * downloads go on; else running tasks are paused (they stay in the store to be resumed) and
     * the manager is dropped.
     */
    public static synchronized void release(boolean goHome) {
        if (instance == null || goHome) {
            return;
        }
        for (DownloadInfo info : instance.tasks) {
            if (DownloadStatus.isActive(info.status)) {
                info.stopStatus = DownloadStatus.PAUSED;
            }
        }
        instance = null;
    }

    public static void setZeusDownloading(boolean downloading) {
        zeusDownloading = downloading;
    }

    /** Reads the tasks from the store again. */
    public void refresh() {
        // Tasks under way on a worker thread are kept in place of their reloaded records.
        List<DownloadInfo> running = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : tasks) {
            if (DownloadStatus.isActive(info.status)) {
                running.add(info);
            }
        }
        tasks.clear();
        load();
        List<DownloadInfo> loaded = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : tasks) {
            loaded.add(info);
        }
        tasks.clear();
        for (DownloadInfo info : loaded) {
            for (DownloadInfo r : running) {
                if (TextUtils.equals(r.taskId, info.taskId)) {
                    info = r;
                    break;
                }
            }
            tasks.add(info);
        }
    }

    private void load() {
        Cursor c = DownloadStore.getInstance().queryAll();
        try {
            while (c.moveToNext()) {
                DownloadInfo info = DownloadInfo.fromCursor(c);
                // A task that was running when the process ended is resumable.
                if (DownloadStatus.isActive(info.status)) {
                    info.status = DownloadStatus.PAUSED;
                }
                tasks.add(info);
            }
        } finally {
            c.close();
        }
    }

    /**
     * Starts downloading the URL into the download folder, under fileName or, when that is
     * null, a name taken from the URL. A download the user is not told about is silent
     * (notify false). A URL already downloading is not started twice; a stopped one goes on.
     */
    public void addTask(int type, String url, String fileName, boolean notify) {
        addTask(type, url, fileName, notify, null);
    }

    void addTask(int type, String url, String fileName, boolean notify, String referer) {
        DownloadInfo info = tasks.find(url);
        if (info != null && !DownloadStatus.isSuccess(info.status)) {
            if (!DownloadStatus.isActive(info.status)) {
                start(info);
            }
            return;
        }
        if (info != null) {
            info.deleteRecord();
        }
        info = new DownloadInfo();
        info.taskId = url;
        info.type = type;
        info.silent = !notify;
        info.referer = referer;
        if (TextUtils.isEmpty(fileName)) {
            fileName = URLUtil.guessFileName(url, null, null);
        }
        info.path = freePath(DownloadSettings.getInstance().savePath, fileName);
        info.save();
        tasks.add(info);
        if (notify) {
            hasNewTask = true;
        }
        start(info);
    }

    /** A path in the folder for the name that no file or other task takes yet. */
    private String freePath(String dir, String name) {
        String base = name;
        String ext = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            ext = name.substring(dot);
        }
        String path = dir + "/" + name;
        for (int i = 1; new File(path).exists() || new File(path + ".tmp").exists() || isTaken(path); i++) {
            path = dir + "/" + base + "(" + i + ")" + ext;
        }
        return path;
    }

    private boolean isTaken(String path) {
        for (DownloadInfo info : tasks) {
            if (path.equals(info.path)) {
                return true;
            }
        }
        return false;
    }

    private void start(DownloadInfo info) {
        info.stopStatus = 0;
        info.status = DownloadStatus.PENDING;
        info.callback = callbackFor(info.type);
        if (info.type == TYPE_ZEUS) {
            zeusDownloading = true;
        }
        TaskExecutor.execute(new DownloadTask(info));
    }

    /**
     * What is told of a task's course: the engine package is checked and installed, the player
     * library unpacked, a music file played; any other download only tells the user its end.
     */
    private static BdDownloadCallbackBase callbackFor(int type) {
        switch (type) {
            case TYPE_ZEUS:
                return new BdT5CallBack();
            case TYPE_CYBER_PLAYER:
                return new BdCyberDownloadCallback();
            case TYPE_MEDIA:
                return MusicDownloader.instance != null ? MusicDownloader.instance : new BdDownloadCallbackBase();
            default:
                return new BdDownloadCallbackBase();
        }
    }

    /** Called by the worker thread when a task has ended, been paused or cancelled. */
    static void onTaskEnded(DownloadInfo info) {
        if (info.type == TYPE_ZEUS) {
            zeusDownloading = false;
        }
    }

    /** Downloads an app's package (or any file) the user asked for. */
    public void downloadApp(String url) {
        addTask(TYPE_FILE, url, null, true);
    }

    /** True when a task of the type is stopped and can be resumed. */
    public boolean hasPending(int type) {
        for (DownloadInfo info : tasks) {
            if (info.type == type && info.status == DownloadStatus.PAUSED) {
                return true;
            }
        }
        return false;
    }

    /** True while a task of the type is waiting or transferring. */
    public boolean hasRunningTask(int type) {
        for (DownloadInfo info : tasks) {
            if (info.type == type && DownloadStatus.isActive(info.status)) {
                return true;
            }
        }
        return false;
    }

    /** True while any task is waiting or transferring. */
    public boolean hasRunningTask() {
        return tasks.hasActive();
    }

    /** True when a task of the type has not yet been completed. */
    public boolean hasTask(int type) {
        for (DownloadInfo info : tasks) {
            if (info.type == type && !DownloadStatus.isSuccess(info.status)) {
                return true;
            }
        }
        return false;
    }

    /** Starts again the tasks of the type that stopped or failed. */
    public void resumeTask(int type) {
        for (DownloadInfo info : tasks) {
            if (info.type == type && !DownloadStatus.isSuccess(info.status)
                    && !DownloadStatus.isActive(info.status)) {
                start(info);
            }
        }
    }

    /** True when the task has the key: the URL it downloads, or the package of an APK. */
    private static boolean hasKey(DownloadInfo info, String key) {
        return key != null && (key.equals(info.taskId) || key.equals(info.getPackageName()));
    }

    /** The tasks with the key (the URL they download, or the package of an APK). */
    public List<DownloadInfo> getTasks(String key) {
        List<DownloadInfo> list = new ArrayList<DownloadInfo>();
        for (DownloadInfo info : tasks) {
            if (hasKey(info, key)) {
                list.add(info);
            }
        }
        return list;
    }

    /** Starts again the tasks with the key (see getTasks) that stopped or failed. */
    public void resumeTask(String key) {
        for (DownloadInfo info : getTasks(key)) {
            if (!DownloadStatus.isSuccess(info.status) && !DownloadStatus.isActive(info.status)) {
                start(info);
            }
        }
    }

    /** Removes the tasks with the key (see getTasks), their records and their files. */
    public void remove(String key) {
        for (DownloadInfo info : getTasks(key)) {
            if (DownloadStatus.isActive(info.status)) {
                info.stopStatus = DownloadStatus.CANCELED;
            } else {
                new File(info.path + ".tmp").delete();
                new File(info.path).delete();
                info.deleteRecord();
            }
        }
    }

    /** Stops the download of the URL and removes it with its partial file. */
    public void cancel(String taskId) {
        DownloadInfo info = tasks.find(taskId);
        if (info == null) {
            return;
        }
        if (DownloadStatus.isActive(info.status)) {
            info.stopStatus = DownloadStatus.CANCELED;
        } else if (!DownloadStatus.isSuccess(info.status)) {
            new File(info.path + ".tmp").delete();
            info.deleteRecord();
        }
    }

    /** Cancels the downloads still waiting to start, as the user leaves for an ad's page. */
    public void cancelPending() {
        for (DownloadInfo info : tasks) {
            if (info.status == DownloadStatus.PENDING) {
                info.stopStatus = DownloadStatus.CANCELED;
            }
        }
    }

    /** Removes the notifications of finished downloads. */
    public void dismissNotification() {
        DownloadNotifier.getInstance().dismissAll();
    }
}
