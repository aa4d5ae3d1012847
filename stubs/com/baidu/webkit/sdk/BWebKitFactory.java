package com.baidu.webkit.sdk;

import android.content.Context;

/**
 * Stand-in for the web engine SDK's factory (the SDK can't be had). The SDK could load its own
 * engine or the system one; here no own engine is installed, so every web view runs on the
 * system's (see BWebView). The settings given are kept.
 */
public final class BWebKitFactory {
    private static Context context;
    private static String packageName;
    private static int engine;

    private BWebKitFactory() {
    }

    public static void init(Context appContext, String appPackageName) {
        context = appContext;
        packageName = appPackageName;
    }

    /** Keeps the engine asked for; only the system engine (0) is there to run. */
    public static void setEngine(int engineType) {
        engine = engineType;
    }

    public static void destroy() {
        context = null;
        packageName = null;
    }

    /** One manager serves every engine type, as none can be installed. */
    public static BEngineManager createEngineManager(int engineType) {
        return new BEngineManager();
    }
}
