package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.settings.SettingsManager;

/**
 * OK of the reset prompt: the screen's stored values are removed, so each takes its default
 * again, the text size goes back to normal, and the screen reloads.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
    private static final String[] KEYS = { "js", "link_with_underline", "auto_hide_titlebar",
            "full_screen_with_notifybar", "allow_cookie", "switch_gesture", "switch_geo_allow",
            "preload_allow", "window_switch_animation", "track_scale", "auto_flash_switch",
            "html5_vedio_first", "video_play" };

    final SettingsFragment fragment;

    ResetConfirmListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = fragment.prefs.edit();
        for (String key : KEYS) {
            editor.remove(key);
        }
        BasePreferences.commitEditor(editor, true);
        SettingsManager.getInstance().setTextSize(2);
        fragment.loadSettings();
    }
}
