/*
 * Search-bar header that inflates its layout into itself and styles it in applyTheme. applyTheme
 * runs at construction and on every theme change, setting the container colour, the text colour
 * and a left-hand drawable. When the channel language is "ar", it also sets a fixed text colour
 * and the same replacement text, and moves a different drawable to the right side.
 */
package com.baidu.browser.homepage.header;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.core.ui.SearchBarLayout;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.ChannelUtils;

public final class HeaderTitleView extends SearchBarLayout {
    private View rootView;
    private View container;
    private TextView titleView;

    public HeaderTitleView(Context context) {
        super(context);
        // Inflated with the application context and attached directly to this layout.
        this.rootView = LayoutInflater.from(BdApplication.getAppContext()).inflate(R.layout.ep, this);
        this.container = this.rootView.findViewById(R.id.cointainer);
        this.titleView = (TextView) this.rootView.findViewById(R.id.txt_title);
        applyTheme();
    }

    private void applyTheme() {
        this.container.setBackgroundColor(getResources().getColor(R.color.h4));
        this.titleView.setTextColor(getResources().getColor(R.color.h6));
        Drawable searchDrawable = getResources().getDrawable(R.drawable.w8);
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
        // without them.
        searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
        this.titleView.setCompoundDrawables(searchDrawable, null, null, null);
        // Arabic: the icon moves to the right side
        if ("ar".equals(ChannelUtils.getLanguage())) {
            // Overrides the resource colour set above, for this language only.
            this.titleView.setTextColor(-14127421);
            this.titleView.setText(getResources().getString(R.string.hn));
            Drawable closeWindowDrawable = getResources().getDrawable(R.drawable.q8);
            closeWindowDrawable.setBounds(0, 0, closeWindowDrawable.getMinimumWidth(), closeWindowDrawable.getMinimumHeight());
            // Null on the left clears the search drawable, so only the right-hand drawable is
            // shown.
            this.titleView.setCompoundDrawables(null, null, closeWindowDrawable, null);
        }
    }

    @Override
    public final void dispatchThemeChanged() {
        // The base handling runs first, so the colours reapplied below come from the new theme's
        // resources.
        super.dispatchThemeChanged();
        applyTheme();
    }
}
