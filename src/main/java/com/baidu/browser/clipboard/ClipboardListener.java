package com.baidu.browser.clipboard;

/**
 * Owner of the clipboard URL bar: told when the user closes it or taps the copied URL.
 */
public interface ClipboardListener {
    void onCloseClicked();

    void onContentClicked();
}
