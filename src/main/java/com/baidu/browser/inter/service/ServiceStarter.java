package com.baidu.browser.inter.service;

import android.content.Context;
import android.content.Intent;

import com.baidu.browser.floatwindow.FloatWindowPosition;
import com.baidu.browser.util.DeviceInfo;

/**
 * Starts the background services the user turned on once the browser has started: prepare
 * reads which are wanted, start starts them. Today that is the float window, when it is enabled.
 */
public final class ServiceStarter {

    private static boolean floatWindowWanted;

    private ServiceStarter() {
    }

    public static void prepare() {
        floatWindowWanted = FloatWindowPosition.getInstance().enabled;
    }

    public static void start() {
        if (floatWindowWanted) {
            Context context = DeviceInfo.context();
            context.startService(new Intent().setClassName(context, "com.baidu.browser.floatwindow.FloatWindowService"));
        }
    }
}
