/*
 * Delivers a loaded card on the UI thread. If the owner is still live, it tracks the display with
 * pid and cardType, calls AdImpressionReporter.report, and then hands the card to showAd.
 */
package com.baidu.browser.ownad.loader;

import com.baidu.browser.ad.AdImpressionReporter;
import com.baidu.browser.stat.StatReporter;

final class ShowLoadedTask implements Runnable {

    final AdCallback callback;
    final AdCardData ad;

    ShowLoadedTask(AdCallback callback, AdCardData ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // Rechecked here because release may run between posting this task and running it.
        if (callback.owner.appContext != null && callback.owner.adRequest != null && ad != null) {
            StatReporter.getInstance().track("010106-3", String.valueOf(callback.owner.pid),
                    String.valueOf(ad.cardType));
            AdImpressionReporter.report();

            callback.owner.showAd(ad);
        }
    }
}
