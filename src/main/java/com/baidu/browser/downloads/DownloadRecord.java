package com.baidu.browser.downloads;

/**
 * A download as the app-update code reads it: its key, its file, the app package it holds and
 * whether it is complete.
 */
public interface DownloadRecord {

    /** The task's key, as DownloadManager.remove takes it. */
    String getKey();

    /** Where the file is saved. */
    String getPath();

    /** The package an APK download holds (the file's name), else null. */
    String getPackageName();

    /** 1 when the whole file is saved, else 0. */
    int getStatus();
}
