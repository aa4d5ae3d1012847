/*
 * Shows the floating window with its tip on the main handler, but only while the service is
 * running. Any failure disables the window through FloatWindowPosition, cancels the timer and
 * shuts the service down.
 */
package com.baidu.browser.floatwindow;

final class ShowWindowTask implements Runnable {
    final ServiceHandler handler;

    ShowWindowTask(ServiceHandler handler2) {
        handler = handler2;
    }

    public final void run() {
        try {
            if (handler.service.running) {
                FloatWindowManager.showWithTip(handler.service.appContext);
            }
        } catch (Throwable e) {
            FloatWindowPosition.getInstance().setEnabled(false);
            try {
                FloatWindowService.cancelTimer(handler.service);
                handler.service.shutdown();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
