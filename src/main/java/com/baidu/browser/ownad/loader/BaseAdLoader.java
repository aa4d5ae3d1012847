/*
 * Shared request flow for an ad slot keyed by pid. When online, load sends a background request;
 * when offline, it goes straight to showCachedAd. Each subclass supplies both display methods.
 * Results come back through AdCallback, which checks appContext and adRequest before anything
 * reaches showAd or showCachedAd.
 */
package com.baidu.browser.ownad.loader;

import android.content.Context;

import com.baidu.browser.ad.AdLoadListener;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.global.util.task.TaskExecutor;

abstract class BaseAdLoader implements AdLoadListener {

    protected AdCardData adRequest;
    protected Context appContext;
    protected int pid;
    protected AdListener callback;

    public BaseAdLoader(Context context, int pid) {
        this.callback = new AdCallback(this);
        // Stores the application context, so the loader keeps no reference to the context passed
        // in.
        appContext = context.getApplicationContext();
        this.pid = pid;
        adRequest = new AdCardData(appContext, pid);
    }

    @Override
    public void load() {
        if (NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            if (adRequest != null) {
                // The listener is set again on every load, so results from each request reach this
                // loader's callback.
                adRequest.listener = callback;
                TaskExecutor.execute(new LoadTask(adRequest)).then(
                        new LoadResultHandler(adRequest), TaskExecutor.mainExecutor);
                new StringBuilder("request ad  pid = ").append(pid);

                StatReporter.getInstance().track("010110-3", String.valueOf(pid));
            }
        } else {
            StatReporter.getInstance().track("010111-3", String.valueOf(pid));
            showCachedAd();
        }
    }

    protected abstract void showAd(AdCardData data);

    protected abstract void showCachedAd();

    @Override
    public void release() {
        // Nulling these makes AdCallback and its posted tasks drop any later result, and makes a
        // later online load send no request.
        adRequest = null;
        appContext = null;
    }
}
