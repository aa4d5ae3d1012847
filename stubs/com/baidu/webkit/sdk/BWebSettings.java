/*
 * Wraps the one WebSettings it is built with. A BTextSize goes to setTextZoom as its percent, so
 * LARGER gives 150. The layout and render enums map to the WebSettings constant of the same name.
 * The engine-only values sit in fields that no method returns.
 */
package com.baidu.webkit.sdk;

import android.webkit.WebSettings;

/**
 * Stand-in for the web engine SDK's settings of one web view (the SDK can't be had). Each setting
 * that android.webkit.WebSettings has is handed on to it; the engine-only ones (and those that
 * later Android versions dropped) are kept here, as no engine reads them.
 */
@SuppressWarnings("deprecation")
public final class BWebSettings {
    /** Text sizes, each a text zoom in percent. */
    public enum BTextSize {
        SMALLER(75), NORMAL(100), LARGERLITTLE(125), LARGER(150), LARGERMORE(175), LARGEST(200);

        final int percent;

        BTextSize(int percent) {
            this.percent = percent;
        }
    }

    public enum BLayoutAlgorithm {
        NORMAL
    }

    public enum BPluginState {
        ON, ON_DEMAND
    }

    public enum BRenderPriority {
        NORMAL
    }

    private final WebSettings settings;

    // Engine-only settings, kept as given.
    private int imageMaxWidth;
    private boolean lightTouchEnabled;
    private boolean workersEnabled;
    private boolean showUnderLine;
    private boolean markSubjectEnabled;
    private boolean useGLRendering;
    private boolean shrinksStandaloneImagesToFit;
    private boolean nightModeEnabled;
    private boolean forcePageCanBeScaled;
    private boolean collectMainAction;
    private boolean appCacheEnabled;
    private long appCacheMaxSize;
    private String appCachePath;
    private BPluginState pluginState = BPluginState.ON_DEMAND;
    private int pageCacheCapacity;
    private boolean saveNetworkTraffic;
    private boolean enableVideo;
    private boolean useScaleStore;
    private boolean enableFlashFullScreenMode;
    private boolean preloadEnabled;
    private boolean readMode;

    BWebSettings(WebSettings settings) {
        this.settings = settings;
    }

    public void setTextSize(BTextSize size) {
        settings.setTextZoom(size.percent);
    }

    public void setLayoutAlgorithm(BLayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setRenderPriority(BRenderPriority priority) {
        settings.setRenderPriority(WebSettings.RenderPriority.valueOf(priority.name()));
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        settings.setBuiltInZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        settings.setSupportZoom(support);
    }

    public void setLoadsImagesAutomatically(boolean load) {
        settings.setLoadsImagesAutomatically(load);
    }

    /** Also the charset BWebView reads a page in when its server names none. */
    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }

    public void setNeedInitialFocus(boolean flag) {
        settings.setNeedInitialFocus(flag);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        settings.setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        settings.setUseWideViewPort(use);
    }

    public void setGeolocationEnabled(boolean enabled) {
        settings.setGeolocationEnabled(enabled);
    }

    public void setDatabaseEnabled(boolean enabled) {
        settings.setDatabaseEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        settings.setDomStorageEnabled(enabled);
    }

    public void setSupportMultipleWindows(boolean support) {
        settings.setSupportMultipleWindows(support);
    }

    public void setGeolocationDatabasePath(String path) {
        settings.setGeolocationDatabasePath(path);
    }

    public void setDatabasePath(String path) {
        settings.setDatabasePath(path);
    }

    public void setImageMaxWidth(int width) {
        imageMaxWidth = width;
    }

    public void setLightTouchEnabled(boolean enabled) {
        lightTouchEnabled = enabled;
    }

    public void setWorkersEnabled(boolean enabled) {
        workersEnabled = enabled;
    }

    public void setShowUnderLine(boolean show) {
        showUnderLine = show;
    }

    public void setMarkSubjectEnabled(boolean enabled) {
        markSubjectEnabled = enabled;
    }

    public void setUseGLRendering(boolean use) {
        useGLRendering = use;
    }

    public void setShrinksStandaloneImagesToFit(boolean shrink) {
        shrinksStandaloneImagesToFit = shrink;
    }

    public void setNightModeEnabled(boolean enabled) {
        nightModeEnabled = enabled;
    }

    public void setForcePageCanBeScaled(boolean force) {
        forcePageCanBeScaled = force;
    }

    public void setCollectMainAction(boolean collect) {
        collectMainAction = collect;
    }

    public void setAppCacheEnabled(boolean enabled) {
        appCacheEnabled = enabled;
    }

    public void setAppCacheMaxSize(long size) {
        appCacheMaxSize = size;
    }

    public void setAppCachePath(String path) {
        appCachePath = path;
    }

    public void setPluginState(BPluginState state) {
        pluginState = state;
    }

    public void setPageCacheCapacity(int capacity) {
        pageCacheCapacity = capacity;
    }

    public void setSaveNetworkTraffic(boolean save) {
        saveNetworkTraffic = save;
    }

    public void setEnableVideo(boolean enable) {
        enableVideo = enable;
    }

    public void setUseScaleStore(boolean use) {
        useScaleStore = use;
    }

    public void setEnableFlashFullScreenMode(boolean enable) {
        enableFlashFullScreenMode = enable;
    }

    public void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public void setReadMode(boolean enabled) {
        readMode = enabled;
    }
}
