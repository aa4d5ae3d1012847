package com.baidu.browser.content.videoplayer.cyber;

/**
 * Runs once the video stopped for a new play has reported its end: the new video starts, unless
 * its view started it already. Full screen starts it when its activity attaches the player.
 */
final class WaitCompleteTask implements Runnable {

    final CyberVideoController controller;

    WaitCompleteTask(CyberVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.status == PlayerState.IDLE && controller.windowMode != 1
                && controller.videoPath != null) {
            controller.startPlay();
        }
    }
}
