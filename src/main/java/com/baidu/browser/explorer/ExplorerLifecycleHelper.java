package com.baidu.browser.explorer;

import android.content.Context;
import android.webkit.WebView;

/**
 * Pauses the web views' timers (scripts, layout, parsing) while the app's pages are hidden and
 * starts them again when a page shows. The timers are shared by every web view of the process,
 * so one helper serves the whole app.
 */
public final class ExplorerLifecycleHelper {

    private static ExplorerLifecycleHelper instance;

    private final Context context;

    /** Any web view reaches the shared timers; made when first needed. */
    private WebView timerView;

    private boolean paused;

    private ExplorerLifecycleHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ExplorerLifecycleHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ExplorerLifecycleHelper(context);
        }
        return instance;
    }

    public void pause() {
        if (!paused) {
            timers().pauseTimers();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            timers().resumeTimers();
            paused = false;
        }
    }

    /** Carries out a resume that waited: pages shown again get their timers back. */
    public void flush() {
        resume();
    }

    private WebView timers() {
        if (timerView == null) {
            timerView = new WebView(context);
        }
        return timerView;
    }
}
