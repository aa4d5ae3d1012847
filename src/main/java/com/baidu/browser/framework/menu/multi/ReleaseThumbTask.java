package com.baidu.browser.framework.menu.multi;

/** Drops a closed window's thumbnail, off the UI thread, once its page is gone. */
final class ReleaseThumbTask implements Runnable {
    final MultiWindowView view;
    final WindowThumbView thumbView;

    ReleaseThumbTask(MultiWindowView view, WindowThumbView thumbView) {
        this.view = view;
        this.thumbView = thumbView;
    }

    @Override
    public void run() {
        if (thumbView != null) {
            thumbView.thumbnail = null;
        }
    }
}
