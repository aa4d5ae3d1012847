/*
 * Delayed task from showCompactTip. If the popup is still showing, it makes it focusable and
 * touchable outside, then calls update() so the new flags take effect.
 */
package com.baidu.browser.webkit;

final class PopupRefocusTask implements Runnable {

    final PromptManager promptManager;

    PopupRefocusTask(PromptManager promptmanager) {
        promptManager = promptmanager;
    }

    @Override
    public final void run() {
        if (promptManager.isPopupShowing()) {
            promptManager.popup.setFocusable(true);
            promptManager.popup.setOutsideTouchable(true);
            promptManager.popup.update();
        }
    }
}
