package com.duapps.ad;

/**
 * Stand-in for the ad SDK's delivery of a loaded ad to a native ad (see {@link f.Listener}).
 */
public final class h {

    final com.duapps.ad.a.a.b ad;

    public h(com.duapps.ad.a.a.b ad) {
        this.ad = ad;
    }
}
