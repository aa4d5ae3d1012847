package com.baidu.browser.framework;

/**
 * The receiver's load task is done: the receiver lets it go.
 */
final class LoadTaskCallback implements Runnable {
    private final BdFrameReceiver receiver;

    LoadTaskCallback(BdFrameReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.loadTask = null;
    }
}
