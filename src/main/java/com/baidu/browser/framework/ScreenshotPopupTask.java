package com.baidu.browser.framework;

/**
 * Runs once the screenshot popup is up: from now on a touch elsewhere may close it.
 */
final class ScreenshotPopupTask implements Runnable {
    private final ClearMenuFocus menu;

    ScreenshotPopupTask(ClearMenuFocus menu) {
        this.menu = menu;
    }

    @Override
    public void run() {
        menu.mLoadingScreenshotPopupView = false;
    }
}
