/*
 * Callable that posts a RunOnUiTask, built from this object with its frame and items, to the
 * activity's UI thread, then returns null.
 */
package com.baidu.browser.framework;

import com.baidu.browser.inter.BrowserActivity;

import java.util.List;
import java.util.concurrent.Callable;

public final class RunOnUiCallable implements Callable {
    final FrameController frame;
    final List items;

    public RunOnUiCallable(FrameController frame, List items) {
        this.frame = frame;
        this.items = items;
    }

    @Override
    public final Object call() {
        BrowserActivity.activityInstance.runOnUiThread(new RunOnUiTask(this));
        return null;
    }
}
