/*
 * Dismiss listener for the compact tip. It clears PromptManager's sSuppressed flag and makes the
 * popup non-focusable, the same steps as the full tip's listener.
 */
package com.baidu.browser.webkit;

import android.widget.PopupWindow;

final class TipPopupDismissListener implements PopupWindow.OnDismissListener {
    final PromptManager promptManager;

    TipPopupDismissListener(PromptManager promptmanager) {
        promptManager = promptmanager;
    }

    @Override
    public final void onDismiss() {
        PromptManager.sSuppressed = false;
        promptManager.popup.setFocusable(false);
    }
}
