package com.baidu.browser.ownad.loader;

import android.view.View;

/**
 * Close button of the navigation slot's cached ad's view: closes the slot.
 */
final class CachedCloseListener implements View.OnClickListener {
    final NavigateAdView adView;

    CachedCloseListener(NavigateAdView adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.close();
    }
}
