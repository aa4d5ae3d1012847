/*
 * Checks the float dialog's tab button for the page the pager shows, so a swipe moves the tab
 * selection with it.
 */
package com.baidu.browser.floatwindow;

import android.support.v4.view.ViewPager;

/**
 * Keeps the float dialog's tabs on the page shown.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final FloatWindowDialog dialog;

    PageChangeListener(FloatWindowDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageSelected(int position) {
        // A page index past the last tab button is ignored instead of overrunning the array. With
        // three buttons, page 3 checks nothing.
        if (position < dialog.radioButtons.length) {
            dialog.radioButtons[position].setChecked(true);
        }
    }

    /**
     * Scroll progress and scroll state are not needed here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
