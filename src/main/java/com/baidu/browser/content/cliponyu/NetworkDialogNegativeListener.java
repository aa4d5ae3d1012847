package com.baidu.browser.content.cliponyu;

import android.content.DialogInterface;

/**
 * The no-network dialog's cancel of the live page: closes the page, which cannot show offline.
 */
final class NetworkDialogNegativeListener implements DialogInterface.OnClickListener {
    final BdCliponyuDetailActivity activity;

    NetworkDialogNegativeListener(BdCliponyuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
