package com.baidu.browser.stat;

/**
 * Switch of the launch statistics (launch counts and the prompts that depend on them).
 */
public final class StatSwitch {
    private static StatSwitch instance;

    public boolean enabled = true;

    private StatSwitch() {
    }

    public static synchronized StatSwitch getInstance() {
        if (instance == null) {
            instance = new StatSwitch();
        }
        return instance;
    }
}
