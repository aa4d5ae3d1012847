package com.baidu.browser.content.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a content channel (such as a news category) that knows when the user sees it:
 * onShow when it comes on screen (resumed and the visible page of its pager), onHidden when it
 * leaves.
 */
public abstract class ContentPageFragment extends Fragment {

    private boolean shown;

    /** Makes the page's view. */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /** The page came on screen. */
    protected void onShow() {
    }

    /** The page left the screen. */
    protected void onHidden() {
    }

    private void updateShown(boolean resumed) {
        boolean visible = resumed && getView() != null && getUserVisibleHint();
        if (visible != shown) {
            shown = visible;
            if (visible) {
                onShow();
            } else {
                onHidden();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown(isResumed());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown(false);
    }
}
