package com.baidu.browser.plugin;

import android.content.Context;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.util.DeviceInfo;

/**
 * The browser's plugins. The one plugin is the own web engine (Zeus), which the server's T5
 * configuration offers and which runs once its package is installed.
 */
public final class PluginCenter {

    /** One plugin: the context it runs in and whether it can be used. */
    public static final class Plugin {
        public final Context context;

        Plugin(Context context) {
            this.context = context;
        }

        /** The configuration offers the engine and its package is installed. */
        public boolean isEnabled() {
            AppConfig.Switch t5 = AppConfig.getInstance().t5Config;
            return t5.isEnabled() && SpdySupport.isInstalled(t5.installPath);
        }
    }

    private static PluginCenter instance;

    public final Plugin zeusPlugin;

    private PluginCenter() {
        zeusPlugin = new Plugin(DeviceInfo.context());
    }

    public static synchronized PluginCenter getInstance() {
        if (instance == null) {
            instance = new PluginCenter();
        }
        return instance;
    }
}
