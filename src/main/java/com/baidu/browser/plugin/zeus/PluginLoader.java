package com.baidu.browser.plugin.zeus;

import android.content.Context;

import com.baidu.browser.plugin.PluginCenter;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BWebKitFactory;

/**
 * Loads the engine plugin into the web core: once its package is installed and the user turned
 * it on, pages run on it (engine 1); otherwise they stay on the system engine.
 */
public final class PluginLoader {

    private PluginLoader() {
    }

    /** Loads the engine if it can run; silent loads tell the user nothing. */
    public static void load(Context context, boolean silent) {
        WebCoreManager.init();
        if (PluginCenter.getInstance().zeusPlugin.isEnabled() && PluginPrefs.isZeusEnabled(context)) {
            BWebKitFactory.setEngine(1);
        }
    }
}
