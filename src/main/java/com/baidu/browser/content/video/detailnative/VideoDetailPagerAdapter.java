/*
 * Feeds a ViewPager two fixed pages whose views come from the activity's static fragments list,
 * indexed by page position. The pager does not manage the fragments itself. instantiateItem adds a
 * fragment to the activity's fragment manager on first use and then attaches the fragment's view
 * to the container. destroyItem only detaches that view, so the fragment stays added and its view
 * is reused the next time the page is shown.
 */
package com.baidu.browser.content.video.detailnative;

import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.inteo.R;

public final class VideoDetailPagerAdapter extends PagerAdapter {

    final BdVideoDetailNativeActivity activity;

    public VideoDetailPagerAdapter(BdVideoDetailNativeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // Each page object is the fragment's view itself, so an identity comparison is enough.
        return view == obj;
    }

    @Override
    public final int getCount() {
        return 2;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        if (position == 0) {
            return activity.getText(R.string.t2);
        } else {
            return activity.getText(R.string.t3);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View view = null;

        // With no fragment list or no container, the page object is null.
        if (BdVideoDetailNativeActivity.fragments != null && container != null) {
            VideoListFragment fragment = (VideoListFragment) BdVideoDetailNativeActivity.fragments.get(position);
            if (!fragment.isAdded()) {
                FragmentTransaction ft = activity.fragmentManager.beginTransaction();
                ft.add(fragment, fragment.getClass().getSimpleName());
                ft.commitAllowingStateLoss();
                // Running pending transactions now lets the fragment create its view in
                // onCreateView before getView is read below.
                activity.fragmentManager.executePendingTransactions();
            }
            // The view may still be in the container from an earlier call, and adding a child that
            // already has a parent throws.
            if (fragment.getView().getParent() == null) {
                container.addView(fragment.getView());
            }
            view = fragment.getView();
        }

        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (BdVideoDetailNativeActivity.fragments != null) {
            int size = BdVideoDetailNativeActivity.fragments.size();
            new StringBuilder("destroyItem...position: ").append(position).append(" fragment size: ").append(size);
            VideoListFragment fragment = (VideoListFragment) BdVideoDetailNativeActivity.fragments.get(position);
            container.removeView(fragment.getView());
        }
    }
}
