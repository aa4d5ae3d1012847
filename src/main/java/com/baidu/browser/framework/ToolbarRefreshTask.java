/*
 * Runnable that resets the toolbar's inner background and then relays out the content layout with
 * the current tab's layout state.
 */
package com.baidu.browser.framework;

final class ToolbarRefreshTask implements Runnable {
    final FrameController host;

    ToolbarRefreshTask(FrameController controller){
        host = controller;
    }

    @Override
    public final void run() {
        host.frameView.toolbar.setInnerToolBg();
        this.host.relayout(host.contentLayout, this.host.currentTab.layoutState);
    }
}
