/*
 * When the full prompt popup closes, this clears PromptManager's sSuppressed flag and makes the
 * popup non-focusable. dismissPopup(true) sets the flag again after dismiss() returns.
 */
package com.baidu.browser.webkit;

import android.widget.PopupWindow;

final class MainPopupDismissListener implements PopupWindow.OnDismissListener {
    final PromptManager promptManager;

    MainPopupDismissListener(PromptManager promptmanager) {
        promptManager = promptmanager;
    }

    @Override
    public final void onDismiss() {
        PromptManager.sSuppressed = false;
        promptManager.popup.setFocusable(false);

    }
}
