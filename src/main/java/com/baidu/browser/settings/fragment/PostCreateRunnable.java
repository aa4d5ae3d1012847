package com.baidu.browser.settings.fragment;

import android.view.View;

/**
 * Posted once the settings screen's view is in place, when the screen was made to open at its
 * end: it scrolls to the last rows (updates, rating, about).
 */
final class PostCreateRunnable implements Runnable {
    final SettingsFragment2 fragment;

    PostCreateRunnable(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
