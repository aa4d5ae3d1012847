package com.baidu.browser.ad.view;

import android.view.View;

/**
 * Close button of the navigation slot's fallback ad's view: closes the slot.
 */
final class NaviFallbackCloseListener implements View.OnClickListener {
    final NavigateAdController controller;

    NaviFallbackCloseListener(NavigateAdController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.closeAd();
    }
}
