package com.duapps.ad;

/**
 * Stand-in for the ad SDK's listener on a native ad (see {@link c}).
 */
public interface b_2 {

    /** The ad has loaded. */
    void b(c ad);

    /** No ad came: the error says why. */
    void a(a_2 error);

    /** The user clicked the ad. */
    void a(c ad);
}
