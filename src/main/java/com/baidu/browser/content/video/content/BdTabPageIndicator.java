/*
 * Builds a row of text tabs, one for each page of a ViewPager. Tapping a tab switches the pager,
 * and because the indicator makes itself the pager's page-change listener, a swipe also moves the
 * mark to the right tab. A listener given through setOnPageChangeListener gets every pager event
 * passed on. setViewPager must run first: until then there are no tabs, and setCurrentItem does
 * nothing.
 */
package com.baidu.browser.content.video.content;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs over a ViewPager, one for each page title: a tap on a tab shows its page, and the tab
 * of the page shown is marked.
 */
public class BdTabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF666666;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;

    public BdTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Makes a tab for each page of the pager and follows its page changes. */
    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // This replaces any listener already on the pager, so other code must listen through this
        // indicator to keep hearing page changes.
        pager.setOnPageChangeListener(this);
        // Clearing first lets a second call rebuild the tabs without doubling them.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 splits the row evenly: with three pages, each tab takes a
            // third.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        markSelected(pager.getCurrentItem());
    }

    /** Also told of the pager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the page at the position. */
    public void setCurrentItem(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
            // Marks the tab at once instead of waiting for the pager's onPageSelected callback.
            markSelected(position);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // The selected tab gets blue text on a faint tint of the same blue. Every other tab
            // gets grey text on a transparent background.
            tab.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setBackgroundColor(i == position ? 0x221E88E5 : Color.TRANSPARENT);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Marks first, so the forwarded listener sees the tabs already updated.
        markSelected(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
