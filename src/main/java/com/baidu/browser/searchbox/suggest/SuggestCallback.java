package com.baidu.browser.searchbox.suggest;

import android.content.SharedPreferences;

import com.baidu.browser.settings.SettingsManager;

/**
 * Keeps the list of apps the suggestions may offer, as the server sent it, under
 * "pref_suggest_app_white_list"; the next start asks for a newer one with it.
 */
public final class SuggestCallback {

    void onWhiteList(String list) {
        SharedPreferences.Editor editor = SettingsManager.getPreferences().edit();
        editor.putString("pref_suggest_app_white_list", list);
        editor.apply();
    }
}
