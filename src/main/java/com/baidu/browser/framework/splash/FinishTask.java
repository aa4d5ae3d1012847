/*
 * Posted 600 ms after the zoom ends; it shows the brightness dialog only while the splash uses the
 * alt image and is not detached.
 */
package com.baidu.browser.framework.splash;

import com.baidu.browser.framework.FrameController;

final class FinishTask implements Runnable {

    final SplashView view;

    FinishTask(SplashView v) {
        view = v;
    }

    @Override
    public void run() {
        if (view.useAltImage && !view.detached) {
            FrameController.instance.showBrightnessDialog();
        }
    }

}
