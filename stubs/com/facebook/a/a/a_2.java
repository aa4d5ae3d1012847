package com.facebook.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for a social SDK's app-link and sign-in helper, which is not rebuilt. It reads nothing
 * from outside and answers as signed out with no deep link: no scheme or intent is its own, and a
 * link handed to it is left to the browser unchanged.
 */
public final class a_2 {

    private a_2() {
    }

    /** Takes note of an incoming link; with no SDK behind it there is nothing to record. */
    public static void a(Uri uri) {
    }

    /** Whether the scheme is one of the SDK's own link schemes: never. */
    public static boolean a(String scheme) {
        return false;
    }

    /** Resolves one of the SDK's links: the browser keeps the link, unchanged. */
    public static c a(Context context, Uri uri) {
        return new c(true, null);
    }

    /** Whether the intent is an app link to open at once: never. */
    public static boolean b(Intent intent) {
        return false;
    }

    /** Whether the intent belongs to the SDK's sign-in flow: never. */
    public static boolean c(Intent intent) {
        return false;
    }
}
