/*
 * Runs on the service's main handler one second after a config is stored. If the service still
 * wants the window, it is shown with its tip; any exception is printed.
 */
package com.baidu.browser.floatwindow;

final class ConfigShowTask implements Runnable {
    final ConfigCallback callback;

    ConfigShowTask(ConfigCallback callback2) {
        callback = callback2;
    }

    public final void run() {
        try {
            if (callback.service.shouldShowWindow()) {
                FloatWindowManager.showWithTip(callback.service.appContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
