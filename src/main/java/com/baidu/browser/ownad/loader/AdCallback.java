/*
 * Relays load events from an ad request back to its owning loader. Clicks and errors are tracked.
 * A failed load posts ShowCachedTask to the UI thread, and a successful one posts ShowLoadedTask.
 * Each post happens only while the owner still holds appContext and adRequest, which release
 * clears.
 */
package com.baidu.browser.ownad.loader;

import android.text.TextUtils;

import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UiUtils;

final class AdCallback implements AdListener {

    final BaseAdLoader owner;

    AdCallback(BaseAdLoader owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(AdCardData data) {
        new StringBuilder("onClick : click ad. pid = ").append(owner.pid);
        StatReporter.getInstance().track("010107-3", String.valueOf(owner.pid),
                String.valueOf(data.cardType));
    }

    @Override
    public final void onError(AdError error) {
        int code = error.code;
        String msg = error.message;
        Logger.log("OwnAd", "onError: code=" + code + " ; msg = " + msg);
        // An empty or null message is tracked as "unknown_error", so the stat event always carries
        // text; the log line above still shows the raw value.
        if (TextUtils.isEmpty(msg)) {
            msg = "unknown_error";
        }

        StatReporter.getInstance()
                .track("010108-3", String.valueOf(owner.pid),
                        String.valueOf(code), msg);

        if (owner.appContext != null && owner.adRequest != null) {
            UiUtils.runOnUiThread(new ShowCachedTask(this));
        }
    }

    @Override
    public final void onAdLoaded(AdCardData card) {
        new StringBuilder("onAdLoaded. pid = ").append(owner.pid);
        if (owner.appContext != null && owner.adRequest != null && card != null) {
            UiUtils.runOnUiThread(new ShowLoadedTask(this, card));
        }
    }
}
