package com.baidu.browser.downloads;

/**
 * Status codes of a download. They follow HTTP: 2xx is success, 4xx and 5xx are failures (a
 * server's own error code is kept as it came); 1xx marks a task that has not ended.
 */
public final class DownloadStatus {

    /** Added, waiting to start. */
    public static final int PENDING = 190;
    /** Transferring. */
    public static final int RUNNING = 192;
    /** Stopped part way; it can be resumed. */
    public static final int PAUSED = 193;
    /** The whole file is saved. */
    public static final int SUCCESS = 200;
    /** Cancelled by the user. */
    public static final int CANCELED = 490;
    /** The file could not be written. */
    public static final int FILE_ERROR = 492;
    /** The connection failed before the whole file came. */
    public static final int HTTP_ERROR = 495;

    private DownloadStatus() {
    }

    public static boolean isSuccess(int status) {
        return status >= 200 && status < 300;
    }

    /** True while the task is waiting or transferring. */
    static boolean isActive(int status) {
        return status == PENDING || status == RUNNING;
    }
}
