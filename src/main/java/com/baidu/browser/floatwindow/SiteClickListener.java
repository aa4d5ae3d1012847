/*
 * Opens a tapped site's url in the browser through FloatPageLauncher.browse, which also closes the
 * float dialog.
 */
package com.baidu.browser.floatwindow;

import android.view.View;

import com.baidu.browser.homepage.card.CardItem;

/**
 * A site: opens it in the browser.
 */
final class SiteClickListener implements View.OnClickListener {
    final SitesAdapter adapter;
    final CardItem site;

    SiteClickListener(SitesAdapter adapter, CardItem site) {
        this.adapter = adapter;
        this.site = site;
    }

    @Override
    public void onClick(View v) {
        // browse sends the url both as the intent's data and as a "url" extra.
        FloatPageLauncher.browse(adapter.owner.getContext(), site.url);
    }
}
