package com.baidu.browser.settings;

import android.os.Bundle;

import com.baidu.browser.inter.BdFragmentActivity;
import com.baidu.browser.settings.fragment.SettingsFragment2;

/**
 * The settings screen: an activity that shows {@link SettingsFragment2}.
 */
public class BdBrowserSettingsActivity extends BdFragmentActivity {

    /** The settings screen on show, or null. */
    private static BdBrowserSettingsActivity current;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new SettingsFragment2()).commit();
        }
    }

    @Override
    public void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Closes the settings screen on show, if any. */
    public static void exit() {
        if (current != null) {
            current.finish();
        }
    }
}
