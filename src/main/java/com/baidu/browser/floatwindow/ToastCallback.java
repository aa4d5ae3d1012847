package com.baidu.browser.floatwindow;

/**
 * Called by the float window once its images are shown, to decide on the tip bubble.
 */
interface ToastCallback {
    void runCallback();
}
