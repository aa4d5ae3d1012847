package com.baidu.browser.framework;

/**
 * Brings the toolbar's buttons up to date after updates it put off.
 */
final class ToolbarPendingTask implements Runnable {
    private final Toolbar toolbar;

    ToolbarPendingTask(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        toolbar.refreshNavButtons();
    }
}
