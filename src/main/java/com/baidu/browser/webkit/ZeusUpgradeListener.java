package com.baidu.browser.webkit;

import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BEngineManager;

/**
 * Hears how the upgrade of the running engine ended: the wait screen closes, and an upgraded
 * engine asks for the restart that loads it; a package that failed is marked broken.
 */
final class ZeusUpgradeListener implements BEngineManager.BUpgradeListener {
    private final WebCoreManager manager;

    ZeusUpgradeListener(WebCoreManager manager) {
        this.manager = manager;
    }

    @Override
    public void onUpgradeFinish(boolean success) {
        BdT5CallBack.cancelWaittingDialog();
        ZeusInstaller.getInstance().installing = false;
        manager.zeusBroken = !success;
        if (success) {
            BdT5CallBack.showZeusRestartDialog(BrowserActivity.activityInstance);
        }
    }
}
