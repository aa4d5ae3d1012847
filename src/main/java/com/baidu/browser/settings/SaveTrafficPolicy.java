package com.baidu.browser.settings;

/**
 * What the server's switch config allows: the traffic-saving mode, the usage report and the
 * rate-prompt mode. Everything is off until a config turns it on.
 */
public final class SaveTrafficPolicy {

    private static SaveTrafficPolicy instance;

    public final SwitchConfig config = SwitchConfig.getInstance();

    private SaveTrafficPolicy() {
    }

    public static synchronized SaveTrafficPolicy getInstance() {
        if (instance == null) {
            instance = new SaveTrafficPolicy();
        }
        return instance;
    }

    /** Whether the traffic-saving mode is offered. */
    public boolean isEnabled() {
        return config.switches.isOn("save_traffic");
    }

    /** Whether the usage report is sent. */
    public boolean isActive() {
        return config.switches.isOn("usage_report");
    }

    /** The rate-prompt mode: "0" no prompt, "1" and "2" the two prompt rules. */
    public String getMode() {
        return config.store.getString("rate_mode", "0");
    }
}
