/*
 * Handles OK in the blocked-ads record dialog: it zeroes the shared AdblockManager count, stores
 * it, and shows the new count on the settings screen.
 */
package com.baidu.browser.settings.fragment;

import android.content.DialogInterface;

import com.baidu.browser.adblock.AdblockManager;

/**
 * OK of the blocked-ads record dialog: the record is cleared.
 */
final class AdblockRecordConfirmListener implements DialogInterface.OnClickListener {
    final SettingsFragment2 fragment;

    AdblockRecordConfirmListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AdblockManager manager = AdblockManager.getInstance();
        manager.blockedCount = 0;
        // The count is stored after it is zeroed, so the cleared value is the one kept.
        manager.persist();
        fragment.adblockRecordCount.setText(String.valueOf(manager.blockedCount));
    }
}
