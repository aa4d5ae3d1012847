package com.baidu.browser.debug;

/**
 * Makes the app's crash handler, over the handler the process had.
 */
public final class CrashManager {

    public final Thread.UncaughtExceptionHandler handler =
            new CrashReporter(Thread.getDefaultUncaughtExceptionHandler());
}
