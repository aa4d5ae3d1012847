package com.baidu.browser.framework;

import android.app.Activity;

/**
 * Builds the browser frame when BrowserActivity first resumes: the screen takes the activity as
 * its context, then {@link MyBaseAdapter#initFrame()} makes the frame hub, which builds the frame
 * (search bar, content, toolbar, first tab at home) into the activity's root view, under the
 * splash. A launch from another app builds it the same way when its delayed start message comes;
 * after it, BrowserActivity.initFrame() adds the frame's remaining views and opens the intent.
 */
public final class StartupLoader {
    private final Activity activity;

    public StartupLoader(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (FrameController.instance != null && FrameController.instance.activity == activity) {
            return;
        }
        ScreenScale.getInstance().attach(activity);
        MyBaseAdapter.initFrame();
    }
}
