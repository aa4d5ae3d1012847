package com.baidu.browser.deeplink;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The deep-link store of this process: the preferences file that holds the pending link.
 */
public final class DeepLinkConfig {

    /** Created once per process by the application. */
    public static DeepLinkConfig instance;

    public final Context context;

    public DeepLinkConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("deeplink", Context.MODE_PRIVATE);
    }
}
