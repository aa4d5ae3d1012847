package com.duapps.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * Stand-in for the ad SDK's native ad, which is not rebuilt: one placement's loader and the ad it
 * last loaded. Ads come from the settings file described in {@link g}; a placement with none gets
 * no fill. A click on a registered view opens the ad's link and tells the listener.
 */
public final class c {

    public Context a;

    /** The app's listener. */
    public b_2 c;

    /** The channel manager that loads for this ad. */
    public f d;

    /** Takes the manager's results into this ad and hands them on to {@link #c}. */
    public f.Listener e_3;

    private com.duapps.ad.a.a.b ad;

    /** The type (ad count in the real SDK) plays no part here. */
    public c(Context context, int pid, int type) {
        a = context;
        d = new f(context, pid);
        e_3 = new f.Listener() {
            @Override
            public void a(a_2 error) {
                if (c != null) {
                    c.a(error);
                }
            }

            @Override
            public void a(h loaded) {
                ad = loaded.ad;
                if (c != null) {
                    c.b(c.this);
                }
            }
        };
    }

    /** The title. */
    public String a() {
        return ad.title;
    }

    /** The text. */
    public String b() {
        return ad.text;
    }

    /** The icon URL. */
    public String c() {
        return ad.icon;
    }

    /** The big image URL; empty when the ad has none. */
    public String d() {
        return ad.image;
    }

    /** The rating. */
    public float e() {
        return ad.rating;
    }

    /** The call-to-action text. */
    public String f() {
        return ad.action;
    }

    /** Makes a click on the view open the ad's link and tell the listener. */
    public void a(View view) {
        final String link = ad.link;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a.startActivity(intent);
                }
                if (c != null) {
                    c.a(c.this);
                }
            }
        });
    }
}
