package com.baidu.browser.webkit;

import android.content.DialogInterface;

/**
 * The install prompt's "install now": the prompt closes and the verified package installs.
 */
final class InstallNowClickListener implements DialogInterface.OnClickListener {

    InstallNowClickListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BdT5CallBack.dismissUserPromtDialog();
        BdT5CallBack.sShowUserPromtDialog = false;
        ZeusInstaller.getInstance().installing = true;
        BdT5CallBack.installZeus(BdT5CallBack.sZeusPath);
    }
}
