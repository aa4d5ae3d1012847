package com.baidu.browser.explorer;

import android.content.DialogInterface;

import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;

/**
 * Negative button of the save confirmation: closes it, re-shows the controller's dialog, and
 * posts a string-resource message to the browser activity.
 */
final class SaveWebpageCancelListener implements DialogInterface.OnClickListener {
    SaveWebpageCancelListener(SaveWebpageController controller, ConfirmDialog dialog) {
        this.outer = controller;
        this.dialog = dialog;
    }
    
    final SaveWebpageController outer;
    final ConfirmDialog dialog;
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.dialog.dismiss();
        this.outer.dialog.show();
        BrowserActivity activity = BrowserActivity.activityInstance;
        activity.postMessage(this.outer.context.getString(R.string.ej));
    }
}
