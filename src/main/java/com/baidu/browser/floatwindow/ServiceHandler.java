/*
 * Handles message 1 for the floating-window service by comparing the enabled flag,
 * shouldShowWindow and whether the window is showing. When disabled, it hides and removes the
 * windows directly. Otherwise it posts a ShowWindowTask or HideWindowTask to the main handler, but
 * only when the wanted and actual states differ. Any Throwable cancels the service timer and shuts
 * the service down; other message codes are ignored.
 */
package com.baidu.browser.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.util.Logger;

final class ServiceHandler extends Handler {
    final FloatWindowService service;

    ServiceHandler(FloatWindowService service2) {
        service = service2;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    if (!FloatWindowPosition.getInstance().enabled) {
                        FloatWindowManager.hide(service.appContext);
                        FloatWindowManager.removeBigWindow(service.appContext);
                        return;
                    } else if (service.shouldShowWindow() && !FloatWindowManager.isShowing()) {
                        service.mainHandler.post(new ShowWindowTask(this));
                        return;
                    } else if (!service.shouldShowWindow() && FloatWindowManager.isShowing()) {
                        service.mainHandler.post(new HideWindowTask(this));
                        return;
                    } else {
                        return;
                    }
                } catch (Throwable th) {
                    try {
                        FloatWindowService.cancelTimer(service);
                        service.shutdown();
                    } catch (Exception e) {
                        Logger.error("printStackTrace:", th);
                    }
                    // The original error is logged whether or not cancel and shutdown succeed.
                    Logger.error("printStackTrace:", th);
                    return;
                }
        }
    }
}
