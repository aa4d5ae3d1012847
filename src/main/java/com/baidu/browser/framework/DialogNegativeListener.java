package com.baidu.browser.framework;

import android.content.DialogInterface;

/**
 * Cancel of the low-storage dialog: the dialog just closes.
 */
final class DialogNegativeListener implements DialogInterface.OnClickListener {
    DialogNegativeListener(BdFrameReceiver receiver) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
