package com.baidu.browser.content.video.content;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * "Don't remind me again" in the mobile-data warning: checked, videos play off Wi-Fi without it.
 */
final class MobileNoticeCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    final BdVideoDetailActivity activity;

    MobileNoticeCheckListener(BdVideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("is_remand_mobile_network_tips", !isChecked).apply();
    }
}
