package com.baidu.browser.framework;

/**
 * Runs a {@link LoadTask} on a worker thread and its callback on the main thread.
 */
final class LoadTaskRunnable implements Runnable {
    private final LoadTask task;

    LoadTaskRunnable(LoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.load();
        if (task.callback != null) {
            task.activity.runOnUiThread(task.callback);
        }
    }
}
