package com.baidu.browser.framework;

/** Runs, on the UI thread, each task of the frame's list that a RunOnUiCallable carries. */
final class RunOnUiTask implements Runnable {
    final RunOnUiCallable callable;

    RunOnUiTask(RunOnUiCallable callable) {
        this.callable = callable;
    }

    @Override
    public final void run() {
        for (Object task : callable.items) {
            ((Runnable) task).run();
        }
    }
}
