package com.baidu.browser.webkit;

import android.widget.Toast;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.webkit.sdk.BEngineManager;

/**
 * Hears how the install of a downloaded engine package ended: the wait screen closes, and an
 * installed engine asks for the restart that loads it; a package that failed to install is
 * marked broken, so it is deleted and fetched again, and the user is told that the browser goes
 * on with the system engine.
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
        } else {
            // The browser goes on with the system engine.
            Toast.makeText(BdApplication.getAppContext(), R.string.zeus_install_failed, Toast.LENGTH_LONG).show();
        }
    }
}
