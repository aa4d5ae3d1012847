package com.baidu.browser.splash;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.baidu.browser.floatwindow.FloatWindowPosition;
import com.baidu.browser.framework.ui.ProtocolView;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.service.ServiceStarter;
import com.baidu.browser.plugin.zeus.PluginPrefs;
import com.baidu.browser.version.VersionManager;

/**
 * Accepting the first-run agreement: records the acceptance and the choices ticked on it (the
 * improvement plan, the fast engine, the floating window, whose service starts), lets the screen turn again (the agreement held it
 * upright) and ends the splash so the browser shows.
 */
public final class ProtocolAcceptListener {

    final SplashController controller;

    public ProtocolAcceptListener(SplashController controller) {
        this.controller = controller;
    }

    public void onAccept() {
        ProtocolView view = controller.protocolView;
        VersionManager.getInstance().acceptProtocol();
        if (view != null) {
            if (view.improvementCheckBox.getVisibility() == ProtocolView.VISIBLE) {
                AppPreferences.getInstance().setPlanJoined(view.improvementCheckBox.isChecked());
            }
            FloatWindowPosition.getInstance().setEnabled(view.floatWindowCheckBox.isChecked());
            ServiceStarter.prepare();
            ServiceStarter.start();
            if (view.t5CheckBox.getVisibility() == ProtocolView.VISIBLE) {
                PluginPrefs.setZeusEnabled(view.getContext(), view.t5CheckBox.isChecked());
            }
            if (view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).setRequestedOrientation(
                        ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
        controller.scheduleDisplay(0);
    }
}
