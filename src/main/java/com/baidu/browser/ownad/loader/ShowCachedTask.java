/*
 * Runs on the UI thread after a failed load and shows the cached ad only if the owner was not
 * released in the meantime.
 */
package com.baidu.browser.ownad.loader;

final class ShowCachedTask implements Runnable {

    final AdCallback callback;

    ShowCachedTask(AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (callback.owner.appContext != null && callback.owner.adRequest != null) {
            callback.owner.showCachedAd();
        }
    }
}
