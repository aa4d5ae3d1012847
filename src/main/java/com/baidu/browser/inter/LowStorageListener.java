package com.baidu.browser.inter;

import android.content.DialogInterface;

/**
 * OK on the low-storage dialog: the browser can't start without room to store its data, so the
 * activity closes.
 */
final class LowStorageListener implements DialogInterface.OnClickListener {

    private final BrowserActivity activity;

    LowStorageListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
