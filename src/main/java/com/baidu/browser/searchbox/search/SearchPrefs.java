/*
 * Writes the search settings for the current user id into the shared preference file named after
 * BrowserActivity, committing after each put through BasePreferences.commitEditor. One editor is
 * created in the constructor and reused by every save. saveUserSearchChange also updates the
 * in-memory flag that SearchEngineManager reads, so isUserSearchChanged reflects the change at
 * once.
 */
package com.baidu.browser.searchbox.search;

import android.content.SharedPreferences;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.util.ChannelUtils;

/**
 * Search preferences.
 */
final class SearchPrefs {

    final SearchEngineManager owner;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    protected SearchPrefs(SearchEngineManager owner) {
        this.owner = owner;

        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        this.prefs = BdApplication.getAppContext().getSharedPreferences(
                BrowserActivity.class.getSimpleName(), 0);
        this.prefsEditor = this.prefs.edit();
    }

    public final void saveLsgMd5(String value) {
        this.prefsEditor.putString("search_lsg_update_md5_" + ChannelUtils.getUserId(), value);
        BasePreferences.commitEditor(this.prefsEditor, true);
    }

    public final void saveForceUpdate(String value) {
        this.prefsEditor.putString("search_force_update_" + ChannelUtils.getUserId(), value);
        BasePreferences.commitEditor(this.prefsEditor, true);
    }

    public final void saveUserSearchChange(String value) {
        SearchEngineManager.userChangeFlag = value;
        this.prefsEditor.putString("search_change_by_user_" + ChannelUtils.getUserId(), value);
        BasePreferences.commitEditor(this.prefsEditor, true);
    }
}
