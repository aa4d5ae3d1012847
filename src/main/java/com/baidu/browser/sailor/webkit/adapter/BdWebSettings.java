package com.baidu.browser.sailor.webkit.adapter;

import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebSettings.BPluginState;
import com.baidu.webkit.sdk.BWebSettings.BTextSize;

/**
 * The browser's page settings over the engine's settings of one web view, each handed on to
 * them. SPDY is a mode of the own engine, which is not installed here: the choice is kept for
 * when it runs.
 */
public final class BdWebSettings {

    private static boolean spdyEnabled;

    private final BWebSettings settings;

    public BdWebSettings(BWebSettings settings) {
        this.settings = settings;
    }

    /** Turns the engine's SPDY mode on or off for every page. */
    public static void setEnableSpdy(boolean enabled) {
        spdyEnabled = enabled;
    }

    public void setTextSize(BTextSize size) {
        settings.setTextSize(size);
    }

    public void setPluginState(BPluginState state) {
        settings.setPluginState(state);
    }

    public void setSaveNetrowkTraffic(boolean save) {
        settings.setSaveNetworkTraffic(save);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setShowUnderLine(boolean show) {
        settings.setShowUnderLine(show);
    }

    public void setEnableVideo(boolean enable) {
        settings.setEnableVideo(enable);
    }

    public void setUseScaleStore(boolean use) {
        settings.setUseScaleStore(use);
    }

    public void setEnableFlashFullScreenMode(boolean enable) {
        settings.setEnableFlashFullScreenMode(enable);
    }

    public void setUseGLRendering(boolean use) {
        settings.setUseGLRendering(use);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setPreloadEnabled(boolean enabled) {
        settings.setPreloadEnabled(enabled);
    }

    public void setNightModeEnabled(boolean enabled) {
        settings.setNightModeEnabled(enabled);
    }

    public void setReadMode(boolean enabled) {
        settings.setReadMode(enabled);
    }
}
