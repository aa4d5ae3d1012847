package com.baidu.browser.cleantool;

/**
 * How the clean tool shows: its floating window is off while the user has the clean tool's
 * monitor turned off in the settings.
 */
public final class CleanToolConfig {

    private static CleanToolConfig instance;

    public boolean floatWindowDisabled;

    private CleanToolConfig() {
    }

    /** The config, with the user's current choice read in. */
    public static synchronized CleanToolConfig getInstance() {
        if (instance == null) {
            instance = new CleanToolConfig();
        }
        instance.floatWindowDisabled = !CleanPrefs.getInstance().isEnabled();
        return instance;
    }
}
