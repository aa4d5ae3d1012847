package com.baidu.browser.framework;

import java.util.List;

/** Closes windows taken off the window list: their pages stop and their web views go, on the UI thread. */
public final class CloseWindowsTask implements Runnable {
    final FrameController frame;
    final List<TabWindow> windows;

    public CloseWindowsTask(FrameController frame, List<TabWindow> windows) {
        this.frame = frame;
        this.windows = windows;
    }

    @Override
    public void run() {
        frame.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (TabWindow tab : windows) {
                    if (tab.exploreView != null) {
                        tab.exploreView.stopLoading();
                        tab.exploreView.getCurWebView().destroy();
                    }
                }
            }
        });
    }
}
