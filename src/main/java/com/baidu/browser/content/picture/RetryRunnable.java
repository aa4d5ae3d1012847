package com.baidu.browser.content.picture;

/** Ends a pull refresh that brought nothing, so that the user can pull again. */
final class RetryRunnable implements Runnable {

    private final PictureListFragment fragment;

    RetryRunnable(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.refreshableView != null) {
            fragment.refreshableView.finishRefresh();
        }
    }
}
