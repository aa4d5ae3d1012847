package com.baidu.browser.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ends a splash on the main thread: message 1 with the controller takes the splash views off
 * the screen and tells the screen below, once.
 */
final class SplashHandler extends Handler {

    SplashHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        SplashController controller = (SplashController) msg.obj;
        SplashItemMap host = controller.itemMap;
        // a splash that ended already (e.g. skipped before its time ran out) stays ended
        if (host == null) {
            return;
        }
        controller.itemMap = null;
        BdSplashView splashView = controller.splashView;
        if (splashView != null && splashView.showAd) {
            controller.splashPrefs.setShowCount(controller.splashPrefs.getShowCount() + 1);
        }
        remove(splashView);
        remove(controller.protocolView);
        remove(controller.overlay);
        host.onSplashFinished();
    }

    private static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
