/*
 * Handles the prompt's second button. It cancels the prompt and clears sShowUserPromtDialog so the
 * prompt is not raised again. It then passes the static activity to WebCoreManager.skipInstall.
 */
package com.baidu.browser.webkit;

import android.content.DialogInterface;

import com.baidu.browser.inter.BrowserActivity;

final class ConfirmInstallClickListener implements DialogInterface.OnClickListener {

    ConfirmInstallClickListener() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        BdT5CallBack.dismissUserPromtDialog();
        // 不再提醒
        BdT5CallBack.sShowUserPromtDialog = false;
        WebCoreManager.getInstance();
        WebCoreManager.skipInstall(BrowserActivity.activityInstance);
    }
}
