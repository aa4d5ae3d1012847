package com.baidu.browser.settings;

import android.os.Bundle;
import android.view.View;

import com.baidu.browser.inter.BdFragmentActivity;
import com.baidu.browser.settings.fragment.SettingsFragment;
import com.baidu.browser.settings.fragment.SettingsFragment2;

/**
 * The settings screen: an activity that shows {@link SettingsFragment2}, and over it, from its
 * Advanced row, the web page settings ({@link SettingsFragment}) until back is pressed.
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

    /** The Advanced row of the settings (its layout's onClick). */
    public void showAdvancedSettings(View row) {
        SettingsFragment advanced = new SettingsFragment();
        advanced.context = this;
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, advanced)
                .addToBackStack(null).commit();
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
