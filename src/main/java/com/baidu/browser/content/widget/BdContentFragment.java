package com.baidu.browser.content.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a content screen's pager that shows data kept outside it: refreshResults fills it
 * again each time the user comes back to it.
 */
public abstract class BdContentFragment extends Fragment {

    /** Makes the page's view. */
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container);
    }

    /** Shows the data as it is now. */
    protected abstract void refreshResults();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            refreshResults();
        }
    }
}
