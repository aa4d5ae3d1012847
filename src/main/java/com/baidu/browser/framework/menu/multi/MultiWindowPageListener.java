package com.baidu.browser.framework.menu.multi;

/** Told when a window's page is closed in the window list, or all the other windows are. */
public interface MultiWindowPageListener {
    void onPageRemoved(MultiWindowPage page);

    void onCloseAllWindows();
}
