package com.baidu.browser.splash;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.framework.splash.SplashView;

/**
 * Ends a splash on the main thread: message 1 with the controller takes the splash views off
 * the screen (a splash image leaves the logo overlay in its place) and tells the screen below, once.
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
        ViewGroup root = splashView != null && splashView.getParent() instanceof ViewGroup
                ? (ViewGroup) splashView.getParent() : null;
        remove(splashView);
        remove(controller.protocolView);
        remove(controller.overlay);
        if (root != null) {
            // in the splash's place the logo zooms and leaves over the browser; it removes itself
            controller.overlay = new SplashView(root.getContext());
            root.addView(controller.overlay, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        host.onSplashFinished();
    }

    private static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
