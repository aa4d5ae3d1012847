package com.baidu.browser.common.settings;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.config.spdy.SpdySupport;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.webkit.WebCoreManager;

/**
 * Whether the own engine's SPDY ("speed") mode can be offered and is on. It is offered where the
 * engine's configuration supports it, and only to users of the languages it is made for.
 */
public final class SpdyModeManager {

    private SpdyModeManager() {
    }

    /** The engine's configuration supports SPDY mode. */
    public static boolean isSupported() {
        return SpdySupport.isSupported(AppConfig.getInstance().t5Config.spdyConfig);
    }

    /** The engine that runs SPDY mode is installed. */
    public static boolean isInstalled() {
        return SpdySupport.isInstalled(AppConfig.getInstance().t5Config.installPath);
    }

    /** The user has SPDY mode on. */
    public static boolean isEnabled() {
        return AppConfig.getInstance().spdySwitch.isEnabled();
    }

    /**
     * SPDY mode can be offered: the configuration supports it, the engine is loaded when
     * needEngine is set, and the user's language is one it is made for when needLanguage is set.
     */
    public static boolean isAvailable(boolean needEngine, boolean needLanguage) {
        if (!isSupported() || (needEngine && !WebCoreManager.isZeusLoaded())) {
            return false;
        }
        if (needLanguage) {
            String language = AppPreferences.getInstance().getLanguage(false);
            return "id".equals(language) || "th".equals(language);
        }
        return true;
    }
}
