/*
 * Runnable that resets the toolbar's inner background, then relays out the content layout using
 * the current tab's layout state.
 */
package com.baidu.browser.framework;

final class ToolbarRefreshTask2 implements Runnable {
    final FrameController host;
    
    ToolbarRefreshTask2(FrameController controller){
        host = controller;
    }

    @Override
    public final void run() {
        host.frameView.toolbar.setInnerToolBg();
        this.host.relayout(host.contentLayout, this.host.currentTab.layoutState);
    }
}
