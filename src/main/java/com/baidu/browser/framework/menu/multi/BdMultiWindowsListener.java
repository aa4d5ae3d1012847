package com.baidu.browser.framework.menu.multi;

import com.baidu.browser.framework.TabWindow;

/** What the user does in the window list: picks a window, asks for a new one, or closes all the others. */
public interface BdMultiWindowsListener {
    void onWindowSelected(TabWindow window);

    void onNewWindow();

    void onCloseAllWindows();
}
