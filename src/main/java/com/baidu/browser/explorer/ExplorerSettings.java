package com.baidu.browser.explorer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.browser.util.DeviceInfo;

/**
 * The explorer's page settings that the web views, the menu and the statistics read. The chosen
 * mode is kept in the default preferences; the other values hold for the run.
 */
public final class ExplorerSettings {

    private static final String KEY_MODE = "explorer_mode";

    private static ExplorerSettings instance;

    /** The page mode, as an ExplorerMode constant minus one. */
    public int mode;

    /** The traffic-saving level, as an ExplorerMode level minus one. */
    public int trafficLevel;

    /** The user agent the user set, or null for the web view's own. */
    public String customUserAgent;

    public boolean loadImages = true;
    public boolean noImageMode;
    public boolean originMode;
    public boolean smartMode;
    public boolean pluginEnabled;
    public boolean blockingDisabled;

    /** The explorer is switched on, and this device supports its modes. */
    public boolean enabled = true;
    public boolean supported = true;

    /** Shows the new-feature badge on the toolbar menu button. */
    public boolean showBadge;

    /** Shows the floating page-up/down buttons over reader pages. */
    public boolean showFloatHint;

    private ExplorerSettings() {
        Context context = DeviceInfo.context();
        if (context != null) {
            mode = PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_MODE, 0);
        }
    }

    public static synchronized ExplorerSettings getInstance() {
        if (instance == null) {
            instance = new ExplorerSettings();
        }
        return instance;
    }

    /** Sets the page mode and keeps it for the next start. */
    public void setMode(int newMode) {
        mode = newMode;
        Context context = DeviceInfo.context();
        if (context != null) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(KEY_MODE, newMode);
            editor.apply();
        }
    }
}
