package com.baidu.browser.content.news;

import android.support.v4.view.ViewPager;

/**
 * Follows the page the user swipes to: it becomes the current one, and the share button follows
 * whether that page can be shared.
 */
final class DetailPageChangeListener implements ViewPager.OnPageChangeListener {
    final BdNewsDetailActivity activity;

    DetailPageChangeListener(BdNewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.pageOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateShareState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
