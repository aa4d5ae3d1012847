package com.facebook.a.a;

import android.net.Uri;

/**
 * Stand-in for the social SDK's answer on a link (see {@link a_2}): whether the browser goes on
 * with it, and the link to open instead, if any.
 */
public final class c {

    public final boolean a;

    public final Uri b;

    c(boolean a, Uri b) {
        this.a = a;
        this.b = b;
    }
}
