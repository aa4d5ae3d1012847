/*
 * Holds one site cell's layout, icon and title views, so the sites adapter can refill a reused
 * cell without looking them up again.
 */
package com.baidu.browser.floatwindow;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.homepage.content.BdImageView;

/**
 * Views of a site cell.
 */
final class SiteViewHolder {
    final SitesAdapter adapter;
    LinearLayout itemLayout;
    BdImageView iconView;
    TextView titleView;

    SiteViewHolder(SitesAdapter adapter) {
        this.adapter = adapter;
    }
}
