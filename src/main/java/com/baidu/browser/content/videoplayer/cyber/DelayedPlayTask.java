package com.baidu.browser.content.videoplayer.cyber;

/**
 * A play request that came too soon after the last one, made again later.
 */
final class DelayedPlayTask implements Runnable {

    final CyberVideoController controller;
    final String url;
    final int from;

    DelayedPlayTask(CyberVideoController controller, String url, int from) {
        this.controller = controller;
        this.url = url;
        this.from = from;
    }

    @Override
    public void run() {
        controller.play(url, from);
    }
}
