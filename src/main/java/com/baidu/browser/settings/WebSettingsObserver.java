/*
 * Pushes the app's browsing settings into one web view's BdWebSettings each time the observed
 * settings change. update takes display options from the SettingsManager passed as the Observable
 * and plugin state from ExplorerSettings. It gets the SPDY and traffic-saving switches from
 * AppConfig, SaveTrafficPolicy and WebCoreManager, and the current URL from the web view. It
 * writes all of them to webSettings in one pass.
 */
package com.baidu.browser.settings;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.explorer.ExplorerMode;
import com.baidu.browser.explorer.ExplorerSettings;
import com.baidu.browser.sailor.webkit.adapter.BdWebSettings;
import com.baidu.browser.sailor.webkit.adapter.SubjectWebView;
import com.baidu.browser.util.OsVersionUtil;
import com.baidu.browser.webkit.PromptManager;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BWebSettings.BPluginState;
import com.baidu.webkit.sdk.BWebSettings.BTextSize;

import java.util.Observable;
import java.util.Observer;

final class WebSettingsObserver implements Observer {

    private final BdWebSettings webSettings;

    private final SubjectWebView webView;

    public WebSettingsObserver(SubjectWebView webView, BdWebSettings webSettings) {
        this.webSettings = webSettings;
        this.webView = webView;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The cast requires the observer to be registered only with a SettingsManager; any other
        // Observable throws ClassCastException.
        SettingsManager settings = (SettingsManager) observable;

        // With no settings object nothing is applied, not even the fixed values further down.
        if (webSettings == null) {
            return;
        }

        // overviewMode is a string flag: only exactly "1" turns overview loading on, and any other
        // value turns it off.
        if (settings.overviewMode.equals("1")) {
            webSettings.setLoadWithOverviewMode(true);
        } else {
            webSettings.setLoadWithOverviewMode(false);
        }

        // NoClassDefFoundError from the ExplorerSettings lookup is caught so the rest of the
        // update still runs; plugins are ON when enabled and ON_DEMAND otherwise.
        try {
            ExplorerSettings exSettings = ExplorerSettings.getInstance();
            if (exSettings.pluginEnabled) {
                webSettings.setPluginState(BPluginState.ON);
            } else {
                webSettings.setPluginState(BPluginState.ON_DEMAND);
            }
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }

        boolean isIdOrThLocale = PromptManager.isIdOrThLocale();

        // spdy enable
        boolean isSpdyEnabled = AppConfig.getInstance().spdySwitch.isEnabled();
        // SPDY is on only when the AppConfig switch is enabled and PromptManager.isIdOrThLocale is
        // true.
        BdWebSettings.setEnableSpdy(isSpdyEnabled && isIdOrThLocale);

        // saving mode
        if (isIdOrThLocale) {
            // Traffic saving needs web core support, the SaveTrafficPolicy switch and
            // ExplorerSettings.mode equal to the last mode, ExplorerMode.count - 1. Example: with
            // a count of 3, only mode 2 qualifies.
            WebCoreManager.init();
            // check webcore support
            if (WebCoreManager.isSaveTrafficEnabled() 
                    && SaveTrafficPolicy.getInstance().isEnabled()
                    && ExplorerSettings.getInstance().mode == (ExplorerMode.count - 1)) {
                webSettings.setSaveNetrowkTraffic(true);
            } else {
                webSettings.setSaveNetrowkTraffic(false);
            }
        } else {
            webSettings.setSaveNetrowkTraffic(false);
        }

        // underLine
        webSettings.setShowUnderLine(settings.showUnderLine);

        // html5 video
        webSettings.setEnableVideo(settings.enableVideo);
        // set scale restore
        webSettings.setUseScaleStore(settings.useScaleStore);
        // set flash full screen
        webSettings.setEnableFlashFullScreenMode(settings.enableFlashFullScreen);

        // GL rendering is set only on API 14 and above; older releases keep the web view's current
        // value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // set GlRendering
            webSettings.setUseGLRendering(settings.useGLRendering);
        }

        // always allow geolocation
        webSettings.setGeolocationEnabled(true);
        // always disable preload
        webSettings.setPreloadEnabled(false);

        ExplorerSettings exSettings = ExplorerSettings.getInstance();
        if (exSettings.pluginEnabled) {
            webSettings.setPluginState(BPluginState.ON);
        } else {
            webSettings.setPluginState(BPluginState.ON_DEMAND);
        }
        // always disable night mode
        webSettings.setNightModeEnabled(false);
        // Pages loaded from app assets and the portal feedback page count as local and always get
        // normal text size, whatever the user's level.
        boolean isLocalPage = false;
        if (webView != null) {
            String url = webView.getUrl();
            if (!TextUtils.isEmpty(url)
                    && (url.contains("file:///android_asset")
                            || (url.contains("http://m.portal.example/") && url.contains("feedback.html")))) {
                isLocalPage = true;
            }
        }

        if (isLocalPage) {
            webSettings.setTextSize(BTextSize.NORMAL);
        } else {
            // Level 1 gives smaller and 2 normal text; level 3 gives LARGERLITTLE on API 13 and
            // above, otherwise LARGER. Any other level leaves the text size untouched.
            if (settings.textSizeLevel == 1) {
                webSettings.setTextSize(BTextSize.SMALLER);
            } else if (settings.textSizeLevel == 2) {
                webSettings.setTextSize(BTextSize.NORMAL);
            } else if (settings.textSizeLevel == 3) {
                if (OsVersionUtil.getSdkVersion() >= 13) {
                    webSettings.setTextSize(BTextSize.LARGERLITTLE);
                } else {
                    webSettings.setTextSize(BTextSize.LARGER);
                }
            }
        }
        // set read mode
        webSettings.setReadMode(settings.readMode);
    }
}
