/*
 * Posted to the UI thread by AdListener after a load error; it calls the owner's showFallback only
 * if the owner has not been released.
 */
package com.baidu.browser.ad.view;

final class FallbackTask implements Runnable {
    final AdListener listener;

    FallbackTask(AdListener listener) {
        super();
        this.listener = listener;
    }


    @Override
    public final void run() {
        if (listener.owner.context != null && listener.owner.adLoader != null) {
            listener.owner.showFallback();
        }
    }
}
