/*
 * Backs the float dialog's pager with a fixed list of views, one per page. A page is added to the
 * container when shown and removed when dropped.
 */
package com.baidu.browser.floatwindow;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The float dialog's pages: one view each.
 */
final class PagerAdapter2 extends PagerAdapter {
    /**
     * The list is held as passed: its size is the page count and its order is the page order.
     */
    private final List<View> pages;

    PagerAdapter2(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, so a plain identity check matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, so destroyItem must remove the page before the pager
        // adds it again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
