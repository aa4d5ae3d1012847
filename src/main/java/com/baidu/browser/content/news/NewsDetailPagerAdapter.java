package com.baidu.browser.content.news;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the news detail pager, one NewsDetailFragment an item of the activity's lists.
 * It knows which fragment stands at each position.
 */
final class NewsDetailPagerAdapter extends FragmentStatePagerAdapter {
    private final BdNewsDetailActivity activity;
    /** The fragment of each position; null where the pager holds none. */
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    NewsDetailPagerAdapter(BdNewsDetailActivity activity, FragmentManager manager) {
        super(manager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return Math.max(activity.transcodedUrls.size(), 0);
    }

    @Override
    public Fragment getItem(int position) {
        return NewsDetailFragment.newInstance(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        if (position < fragments.size()) {
            fragments.set(position, null);
        }
    }

    /** The fragments by pager position. */
    List<Fragment> getFragments() {
        return fragments;
    }
}
