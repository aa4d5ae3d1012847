/*
 * Runs on the UI thread after a load callback. It re-checks that the owner is not released,
 * records 010100-3 with "0" or "1" by whether d() is empty, resets AdManager and then hands the
 * loader to the owner's bindAd.
 */
package com.baidu.browser.ad.view;

import android.text.TextUtils;

import com.baidu.browser.ad.AdManager;
import com.baidu.browser.stat.StatReporter;
import com.duapps.ad.c;

final class AdLoadedTask implements Runnable {
    final AdListener listener;
    final c adLoader;


    AdLoadedTask(AdListener listener, c adLoader) {
        super();
        this.listener = listener;
        this.adLoader = adLoader;
    }

    @Override
    public final void run() {
        if (listener.owner.context != null && listener.owner.adLoader != null && adLoader != null) {
            String iconUrl = adLoader.d();
            if (TextUtils.isEmpty(iconUrl)) {
                // 010100-3拿到广告且iscraetive为0
                StatReporter.getInstance();
                StatReporter.track("010100-3", String.valueOf(listener.owner.pid), "0");
            } else {
                // 010100-3拿到广告且iscraetive为1
                StatReporter.getInstance();
                StatReporter.track("010100-3", String.valueOf(listener.owner.pid), "1");
            }

            // Both stat branches finish before bindAd, so the event is recorded even if binding
            // then throws.
            AdManager.reset();
            listener.owner.bindAd(adLoader);
        }
    }
}
