package com.baidu.browser.ownad.loader;

import android.view.View;

/**
 * Close button of the navigation slot's small ad's view: closes the slot.
 */
final class SmallCloseListener implements View.OnClickListener {
    final NavigateAdView adView;

    SmallCloseListener(NavigateAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.close();
    }
}
