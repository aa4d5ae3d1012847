/*
 * Positive button of the clear-data options dialog. It reads the six checkbox flags kept on
 * SettingsFragment2, clears the matching data through ManageSpaceUtil, stores every flag in the
 * default shared preferences, and shows a toast when anything was selected. The fragment's
 * clear*Checked fields must already hold the user's choices when this click arrives, since they
 * are read only here.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.settings.BasePreferences;
import com.baidu.browser.util.ManageSpaceUtil;

final class SaveClearOptionsListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 settingsFragment;

    SaveClearOptionsListener(SettingsFragment2 settingsFragment2) {
        settingsFragment = settingsFragment2;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ManageSpaceUtil.getInstance();
        boolean isClearSearch = this.settingsFragment.clearSearchChecked;
        boolean isClearCache = this.settingsFragment.clearCacheChecked;
        boolean isClearHistory = this.settingsFragment.clearHistoryChecked;
        boolean isClearCookie = this.settingsFragment.clearCookieChecked;
        boolean isClearForm = this.settingsFragment.clearFormChecked;
        boolean isClearReadLater = this.settingsFragment.clearReadLaterChecked;
        // Only five flags go to clear. The read-later flag is not an argument there, but it is
        // still stored and still counts toward the toast below.
        ManageSpaceUtil.clear(isClearSearch,
                isClearCache, isClearHistory, isClearCookie, isClearForm);
        // Each checkbox state is written under its own check_ key, and all six are committed
        // together in one call.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.settingsFragment
                .settingsActivity).edit();
        editor.putBoolean("check_isClearCache",
                this.settingsFragment.clearCacheChecked);
        editor.putBoolean("check_isClearHistory",
                this.settingsFragment.clearHistoryChecked);
        editor.putBoolean("check_isClearForm",
                this.settingsFragment.clearFormChecked);
        editor.putBoolean("check_isClearCookie",
                this.settingsFragment.clearCookieChecked);
        editor.putBoolean("check_isClearSearch",
                this.settingsFragment.clearSearchChecked);
        editor.putBoolean("check_isClearReadlaterRead",
                this.settingsFragment.clearReadLaterChecked);
        BasePreferences.commitEditor(editor, true);

        // The toast appears only if at least one of the six options was checked. With all of them
        // unchecked, the click still stores the all-false states but shows nothing.
        if (this.settingsFragment.clearHistoryChecked || this.settingsFragment.clearCacheChecked
                || this.settingsFragment.clearSearchChecked
                || this.settingsFragment.clearCookieChecked
                || this.settingsFragment.clearFormChecked
                || this.settingsFragment.clearReadLaterChecked) {
             BrowserActivity.activityInstance.showToastFor(
             this.settingsFragment.getString(R.string.md), Toast.LENGTH_SHORT);
        }
    }
}
