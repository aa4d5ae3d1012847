/*
 * Shared core of the ad slots: it keeps the placement id, an application context and a c loader,
 * and it drives each request. load uses showFallback when offline; otherwise it sets the
 * AdListener on the loader and calls loadAd. Results come back as UI-thread tasks that call bindAd
 * or showFallback. release nulls context and adLoader, which AdListener and its tasks test so they
 * can drop late results.
 */
package com.baidu.browser.ad.view;

import android.content.Context;

import com.baidu.browser.ad.AdLoadListener;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.NetworkUtil;
import com.duapps.ad.a_2;
import com.duapps.ad.b_2;
import com.duapps.ad.base.r;
import com.duapps.ad.c;

import java.util.ArrayList;
import java.util.Collections;

abstract class BaseAdController implements AdLoadListener {
    protected b_2 listener;

    protected int pid;
    protected Context context;
    protected c adLoader;

    public BaseAdController(Context context, int pid, int type) {
        super();
        listener = new AdListener(this);
        // Only the application context is kept; a null context argument throws here.
        this.context = context.getApplicationContext();
        this.pid = pid;
        adLoader = new c(this.context, pid, type);
    }

    @Override
    public void release() {
        adLoader = null;
        context = null;
    }

    protected abstract void bindAd(final c adLoader);

    protected abstract void showFallback();

    void loadAd() {
        if (adLoader != null) {
            c ad = adLoader;
            // When r.f(ad.a) is false, a_2.c goes to ad.e_3.a, and neither the channel scan nor
            // r.g runs.
            if (!r.f(ad.a)) {
                ad.e_3.a(a_2.c);
            } else {
                ad.d.a((com.duapps.ad.g) null);
                ad.d.a(ad.e_3);
                com.duapps.ad.f channels = ad.d;
                if (com.duapps.ad.g.b(channels.a)) {
                    channels.g = false;
                    // On every load, channels.f becomes a fresh synchronized copy of the channel
                    // array e, filled while holding its own lock.
                    channels.f = Collections.synchronizedList(new ArrayList<>(channels.e.length));
                    synchronized (channels.f) {
                        int length = channels.e.length;
                        for (int i = 0; i < length; i++) {
                            channels.f.add(channels.e[i]);
                        }
                    }
                    // deliver the first cached ad in channel order, otherwise start loading
                    boolean handled = false;
                    int checked = 0;
                    for (String channel : channels.e) {
                        if (!channels.a(channel)) {
                            continue;
                        }
                        com.duapps.ad.a.a.a cache = channels.d.get(channel);
                        int count = cache.c();
                        // The special-case literal applies only to the first channel that passes
                        // channels.a. For example, with e = {that literal, x}, the first channel
                        // enabled, zero cached and a_10 false, only message 100 is sent. With a_10
                        // true the scan moves on and delivers x's cached ad if x has one.
                        if (checked == 0 && "facebook".equals(channel) && count == 0 && !cache.a_10) {
                            channels.b.sendEmptyMessage(100);
                            handled = true;
                            break;
                        }
                        checked++;
                        if (count <= 0) {
                            continue;
                        }
                        com.duapps.ad.a.a.b cachedAd = cache.b();
                        if (channels.c == null || cachedAd == null) {
                            continue;
                        }
                        channels.c.a(new com.duapps.ad.h(cachedAd));
                        handled = true;
                        break;
                    }
                    // Reached when no channel was enabled, no channel had a cached ad, or
                    // channels.c was null.
                    if (!handled) {
                        channels.a();
                        channels.b.sendEmptyMessage(100);
                    }
                } else {
                    channels.c.a(a_2.a);
                }
                r.g(ad.a);
            }
            new StringBuilder("load ad  pid = ").append(pid);
            // 010104-3请求广告
            StatReporter.getInstance();
            // Tracked whenever adLoader is non-null, whichever branch ran above.
            StatReporter.track("010104-3", String.valueOf(pid));
        }
    }

    @Override
    public void load() {
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            StatReporter.getInstance();
            StatReporter.track("010105-3", String.valueOf(pid));
            showFallback();
        } else {
            if (adLoader != null) {
                // 有网络时候才加载
                adLoader.c = listener;
                loadAd();
            }
        }
    }
}
