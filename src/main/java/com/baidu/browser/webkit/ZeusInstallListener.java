package com.baidu.browser.webkit;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BEngineManager;

/**
 * Hears how the install of a downloaded engine package ended: the wait screen closes, and an
 * installed engine asks for the restart that loads it; a package that failed to install is
 * marked broken, so it is deleted and fetched again.
 */
final class ZeusInstallListener implements BEngineManager.BInstallListener {
    private final WebCoreManager manager;

    ZeusInstallListener(WebCoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInstallFinish(boolean success) {
        BdT5CallBack.cancelWaittingDialog();
        ZeusInstaller.getInstance().installing = false;
        manager.zeusReady = success;
        manager.zeusBroken = !success;
        if (success) {
            BdT5CallBack.showZeusRestartDialog(BrowserActivity.activityInstance);
        }
    }
}
