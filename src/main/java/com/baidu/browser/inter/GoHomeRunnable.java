package com.baidu.browser.inter;

import com.baidu.browser.framework.FrameController;

/**
 * Brings the browser's current tab back to the home page (the float window's home button).
 */
final class GoHomeRunnable implements Runnable {

    private final BrowserActivity activity;

    GoHomeRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FrameController frame = BrowserActivity.getFrame();
        if (frame != null && !activity.isFinishing()) {
            frame.backToHome();
        }
    }
}
