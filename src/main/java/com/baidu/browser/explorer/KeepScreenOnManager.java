package com.baidu.browser.explorer;

/** Whether a page has asked the screen to stay on (its window then holds FLAG_KEEP_SCREEN_ON). */
public final class KeepScreenOnManager {
    private static KeepScreenOnManager instance;
    public boolean keepScreenOn;

    public static synchronized KeepScreenOnManager getInstance() {
        if (instance == null) {
            instance = new KeepScreenOnManager();
        }
        return instance;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }
}
