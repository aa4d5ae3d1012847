/*
 * Implements the three b_2 callbacks for its owning controller and turns them into stat events and
 * UI work. A load result is posted to the UI thread as an AdLoadedTask, an error as a
 * FallbackTask, and a click starts a new request through the owner.
 */
package com.baidu.browser.ad.view;

import android.text.TextUtils;

import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UiUtils;
import com.duapps.ad.a_2;
import com.duapps.ad.b_2;
import com.duapps.ad.c;

final class AdListener implements b_2 {
    final BaseAdController owner;

    AdListener(BaseAdController owner) {
        super();
        this.owner = owner;
    }

    @Override public final void b(c adLoader) {

        new StringBuilder("onAdLoaded. pid = ").append(owner.pid);
        // A released owner has null context and adLoader, so callbacks that arrive after release
        // are dropped here and checked again when the task runs.
        if (owner.context != null && owner.adLoader != null && adLoader != null) {
            UiUtils.runOnUiThread(new AdLoadedTask(this, adLoader));
        }

    }

    @Override public final void a(a_2 error) {
        int errorCode = 0;
        String errorMsg = "";
        if (error != null) {
            errorCode = error.i;
            errorMsg = error.j;
            Logger.log("Mobula", "onError: code=" + errorCode + " ; msg = " + errorMsg);

        }

        // A null error reports code 0 and unknown_error. An error whose j is empty also reports
        // unknown_error but keeps its own code i.
        String msg = TextUtils.isEmpty(errorMsg)
                     ? "unknown_error" : errorMsg;
        StatReporter.getInstance();
        StatReporter.track("010102-3", String.valueOf(owner.pid), String.valueOf(errorCode), msg);
        if (owner.context != null && owner.adLoader != null) {
            UiUtils.runOnUiThread(new FallbackTask(this));
        }

    }

    @Override public final void a(c adLoader) {
        new StringBuilder("onClick : click ad. pid = ").append(owner.pid);
        String iconUrl = adLoader.d();
        String isCreative = TextUtils.isEmpty(iconUrl) ? "0" : "1";
        // 010101-3点击广告
        StatReporter.getInstance();
        StatReporter.track("010101-3", String.valueOf(owner.pid), isCreative);
        owner.loadAd();
    }

}
