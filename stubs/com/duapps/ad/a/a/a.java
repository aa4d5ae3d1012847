package com.duapps.ad.a.a;

import java.util.LinkedList;

/**
 * Stand-in for the ad SDK's cache of one ad channel: the ads loaded for a placement and not yet
 * given out.
 */
public final class a {

    /** Whether the channel is loading now. The stand-in loads at once, so it stays false. */
    public boolean a_10;

    private final LinkedList<b> ads = new LinkedList<b>();

    /** The number of ads waiting. */
    public synchronized int c() {
        return ads.size();
    }

    /** Gives out the oldest waiting ad, or null when there is none. */
    public synchronized b b() {
        return ads.poll();
    }

    /** Keeps a loaded ad until it is given out. */
    public synchronized void a(b ad) {
        ads.add(ad);
    }
}
