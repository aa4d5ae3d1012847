package com.baidu.browser.config;

import android.preference.PreferenceManager;

import com.baidu.browser.settings.SwitchConfig;
import com.baidu.browser.util.DeviceInfo;

/**
 * The app's switches for the optional web engine (T5) and its SPDY mode, as the server's switch
 * configuration and the settings set them. The engine starts off, as this build ships none of its
 * own; SPDY mode starts as the user last set it.
 * The server's switch config turns the T5 engine on (switch "t5") and gives its SPDY support
 * level (store value "t5_spdy").
 */
public final class AppConfig {

    private static AppConfig instance;

    /** The T5 engine: whether it is recommended and used, and the SPDY support level it names. */
    public final Switch t5Config = new Switch();

    /** The SPDY mode of the engine. */
    public final Switch spdySwitch = new Switch();

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
            instance.load();
            instance.spdySwitch.enabled = PreferenceManager.getDefaultSharedPreferences(DeviceInfo.context())
                    .getBoolean("spdy_enabled", false);
        }
        return instance;
    }

    /** Takes the T5 engine's values from the switch config held now. */
    public void load() {
        SwitchConfig config = SwitchConfig.getInstance();
        t5Config.enabled = config.switches.getInt("t5", 0) == 1;
        t5Config.spdyConfig = config.store.getInt("t5_spdy", 0);
    }

    /** One switch: on or off, with the SPDY support level and the engine's install path. */
    public static final class Switch {
        public boolean enabled;
        /** SPDY support level of the engine; 0 means none (see SpdySupport). */
        public int spdyConfig;
        /** The SPDY mode chosen; 0 means off. */
        public int mode;
        public String installPath;

        public boolean isEnabled() {
            return enabled;
        }
    }
}
