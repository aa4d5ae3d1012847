package com.baidu.browser.content.videoplayer.cyber;

/**
 * While the player refills its buffer, shows the buffered percent and the network speed on the
 * current view every second, until the buffering ends and the task is removed.
 */
final class BufferCheckTask implements Runnable {

    final CyberVideoController controller;

    BufferCheckTask(CyberVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        BdCyberBaseView view = controller.getCurrentView();
        if (view != null) {
            view.refreshBufferProgress(controller.bufferCache, CyberVideoController.access$3200(controller));
        }
        controller.handler.postDelayed(this, 1000);
    }
}
