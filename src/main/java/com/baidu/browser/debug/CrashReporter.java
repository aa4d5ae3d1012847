package com.baidu.browser.debug;

import android.content.Context;

import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * The app's handler of uncaught exceptions: it appends the stack trace to crash.log in the app's
 * files folder, then hands the exception on to the handler that was there before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /** Installs this handler again, e.g. after a loaded engine put its own in place. */
    public void init() {
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Context context = DeviceInfo.context();
        if (context != null) {
            try {
                PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true));
                out.println(System.currentTimeMillis() + " " + thread.getName());
                e.printStackTrace(out);
                out.close();
            } catch (Exception writeError) {
                Logger.error("crash log not written", writeError);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
