package com.baidu.browser.core.common.util;

import android.app.Activity;

/**
 * Base of the app's activities; it keeps track of whether one of them is in the foreground.
 */
public class BdActivity extends Activity {

    /** True while an activity of the app is resumed. */
    public static boolean sActive;

    @Override
    protected void onResume() {
        super.onResume();
        sActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sActive = false;
    }
}
