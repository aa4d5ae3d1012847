/*
 * Posted by ServiceHandler to the main handler. It hides the floating window, then removes the big
 * window, using the service's app context.
 */
package com.baidu.browser.floatwindow;

final class HideWindowTask implements Runnable {
    final ServiceHandler handler;

    HideWindowTask(ServiceHandler handler2) {
        handler = handler2;
    }

    public final void run() {
        FloatWindowManager.hide(handler.service.appContext);
        FloatWindowManager.removeBigWindow(handler.service.appContext);
    }
}
