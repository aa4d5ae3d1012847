package com.baidu.browser.ad.view;

import android.view.View;

/**
 * Close button of the navigation slot's small ad's view: closes the slot.
 */
final class NaviSmallCloseListener implements View.OnClickListener {
    final NavigateAdController controller;

    NaviSmallCloseListener(NavigateAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.closeAd();
    }
}
