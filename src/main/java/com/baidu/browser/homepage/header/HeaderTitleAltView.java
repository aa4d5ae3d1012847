/*
 * Search-bar header that inflates its layout into itself and styles it in applyTheme. applyTheme
 * runs once at construction and again on each theme change, setting the background, text colour
 * and a left-hand drawable. When the channel language is "ar", it also replaces the text and swaps
 * the left drawable for a different one on the right.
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

public final class HeaderTitleAltView extends SearchBarLayout {
    private View rootView;
    private View container;
    private TextView titleView;

    public HeaderTitleAltView(Context context) {
        super(context);
        // Inflated with the application context rather than the view's own context, and attached
        // directly to this layout.
        this.rootView = LayoutInflater.from(BdApplication.getAppContext()).inflate(
                R.layout.gi, this);
        this.container = this.rootView.findViewById(R.id.cointainer);
        this.titleView = (TextView) this.rootView.findViewById(R.id.txt_title);
        applyTheme();
    }

    private void applyTheme() {
        this.container.setBackgroundColor(getResources().getColor(R.color.jt));
        this.titleView.setTextColor(getResources().getColor(R.color.jv));
        Drawable searchDrawable = getResources().getDrawable(R.drawable.zl);
        // setCompoundDrawables draws nothing for a drawable with empty bounds, so the bounds are
        // set to its minimum size first.
        searchDrawable.setBounds(0, 0, searchDrawable.getMinimumWidth(), searchDrawable.getMinimumHeight());
        this.titleView.setCompoundDrawables(searchDrawable, null, null, null);
        // Arabic: the icon moves to the right side
        if ("ar".equals(ChannelUtils.getLanguage())) {
            this.titleView.setText(getResources().getString(R.string.hn));
            Drawable closeWindowDrawable = getResources().getDrawable(R.drawable.q9);
            closeWindowDrawable.setBounds(0, 0, closeWindowDrawable.getMinimumWidth(), closeWindowDrawable.getMinimumHeight());
            // Passing null for the left side removes the drawable set above, so only the
            // right-hand one shows.
            this.titleView.setCompoundDrawables(null, null, closeWindowDrawable, null);
        }
    }

    @Override
    public final void dispatchThemeChanged() {
        // The base theme handling runs first, and then the colours and drawables are applied again
        // from the current resources.
        super.dispatchThemeChanged();
        applyTheme();
    }
}
