package com.baidu.browser.framework;

import com.baidu.browser.framework.menu.BdMenuLayout;
import com.baidu.browser.framework.menu.multi.MultiWindowPanel;

/**
 * The frame's panels that slide over the content: the main menu and the window list. Each is
 * made the first time it is shown.
 */
public class FramePanels {
    public BdMenuLayout menuPanel;
    public MultiWindowPanel multiWindowPanel;
}
