package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad SDK's channel manager of one native ad (see {@link c}). The app's load
 * routine drives its fields itself: it lists the channels to try in {@link #f}, gives out a
 * waiting ad through {@link #c}, or calls {@link #a()} and sends message 100, on which the
 * manager gives out what the load brought, or reports no fill.
 */
public final class f {

    /** The one channel of the stand-in: the ad settings file (see {@link g}). */
    static final String CHANNEL = "settings";

    /** Where the manager hands its results. */
    public interface Listener {

        void a(a_2 error);

        void a(h ad);
    }

    public Context a;

    /** Takes message 100: the load is over, give out its ad. */
    public Handler b;

    public Listener c;

    /** Each channel's cache of waiting ads, by channel name. */
    public Map<String, com.duapps.ad.a.a.a> d = new HashMap<String, com.duapps.ad.a.a.a>();

    /** The channel names, in the order they are tried. */
    public String[] e = {CHANNEL};

    /** The channels to load from in the current load. */
    public List<String> f;

    /** Whether the current load has given out its result. */
    public boolean g;

    private final int pid;

    private g settings;

    f(Context context, int pid) {
        a = context;
        this.pid = pid;
        d.put(CHANNEL, new com.duapps.ad.a.a.a());
        b = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    deliver();
                }
            }
        };
    }

    /** Sets the settings to load from; with null they are read again from the file. */
    public void a(g settings) {
        this.settings = settings;
    }

    public void a(Listener listener) {
        c = listener;
    }

    /** Whether the channel can be loaded from. */
    public boolean a(String channel) {
        return d.get(channel) != null;
    }

    /** Loads the placement's ad from each channel listed in {@link #f} into its cache. */
    public void a() {
        // The field g hides the class g, so the class is named in full.
        g source = settings != null ? settings : com.duapps.ad.g.a(a);
        if (source == null || f == null) {
            return;
        }
        synchronized (f) {
            for (String channel : f) {
                com.duapps.ad.a.a.b ad = source.a(pid);
                if (ad != null && a(channel)) {
                    d.get(channel).a(ad);
                }
            }
        }
    }

    /** Gives out the first waiting ad in channel order, or reports no fill. */
    private void deliver() {
        if (g || c == null) {
            return;
        }
        g = true;
        for (String channel : e) {
            com.duapps.ad.a.a.b ad = a(channel) ? d.get(channel).b() : null;
            if (ad != null) {
                c.a(new h(ad));
                return;
            }
        }
        c.a(a_2.a);
    }
}
