package com.baidu.browser.explorer;

import android.content.ClipboardManager;

/**
 * Hears text the page put on the clipboard (the selection copied): it becomes the selected
 * text, and the selection dialog shows over it. Copies the menus make themselves are left alone.
 */
final class SelectionClipListener implements ClipboardManager.OnPrimaryClipChangedListener {
    private final TextSelectionController controller;

    SelectionClipListener(TextSelectionController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrimaryClipChanged() {
        if (controller.copying) {
            return;
        }
        CharSequence text = controller.clipboardManager.getText();
        if (text != null && text.length() > 0) {
            controller.selectedText = text.toString();
            controller.pendingSelection = true;
            controller.showSelectionDialog();
        }
    }
}
