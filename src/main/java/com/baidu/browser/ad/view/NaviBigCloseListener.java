package com.baidu.browser.ad.view;

import android.view.View;

/**
 * Close button of the navigation slot's big ad's view: closes the slot.
 */
final class NaviBigCloseListener implements View.OnClickListener {
    final NavigateAdController controller;

    NaviBigCloseListener(NavigateAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.closeAd();
    }
}
