package com.duapps.ad;

import android.content.Context;
import android.util.Log;

import com.duapps.ad.a.a.b;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the ad SDK's settings: the ads it gives out, read from the app's asset
 * {@value #FILE}, a JSON object keyed by placement id, each entry with "title", "text", "icon"
 * and "image" (URLs; an empty image picks the small layout), "link", "rating" and "action". A
 * placement with no entry gets no fill; with no file there are no ads at all.
 */
public final class g {

    static final String FILE = "duapps_ads.json";

    private static final String TAG = "duapps";

    private final JSONObject ads;

    private g(JSONObject ads) {
        this.ads = ads;
    }

    /** Whether the SDK can give ads: the settings file is there and reads. */
    public static boolean b(Context context) {
        return a(context) != null;
    }

    /** Reads the settings file; null when there is none or it does not read. */
    static g a(Context context) {
        try (InputStream in = context.getAssets().open(FILE)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            return new g(new JSONObject(text.toString("UTF-8")));
        } catch (IOException | JSONException e) {
            Log.w(TAG, "no ad settings: " + e);
            return null;
        }
    }

    /** The ad for a placement, or null when it has none. */
    b a(int pid) {
        JSONObject entry = ads.optJSONObject(String.valueOf(pid));
        return entry == null ? null : new b(entry);
    }
}
