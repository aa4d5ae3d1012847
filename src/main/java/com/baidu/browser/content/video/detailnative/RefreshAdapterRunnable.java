package com.baidu.browser.content.video.detailnative;

/**
 * Shows a video list's new data, on the main thread.
 */
final class RefreshAdapterRunnable implements Runnable {

    final VideoListFragment fragment;

    RefreshAdapterRunnable(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshAdapter();
    }
}
