package com.baidu.browser.content.cliponyu;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * The no-network dialog's button of the live page: opens the system's network settings.
 */
final class NetworkDialogPositiveListener implements DialogInterface.OnClickListener {
    final BdCliponyuDetailActivity activity;

    NetworkDialogPositiveListener(BdCliponyuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
