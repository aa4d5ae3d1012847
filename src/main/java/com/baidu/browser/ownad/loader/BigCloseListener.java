package com.baidu.browser.ownad.loader;

import android.view.View;

/**
 * Close button of the navigation slot's big ad's view: closes the slot.
 */
final class BigCloseListener implements View.OnClickListener {
    final NavigateAdView adView;

    BigCloseListener(NavigateAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.close();
    }
}
