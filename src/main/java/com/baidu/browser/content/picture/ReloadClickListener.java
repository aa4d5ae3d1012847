package com.baidu.browser.content.picture;

import android.view.View;

/** The reload page's button: the pictures are asked for again. */
final class ReloadClickListener implements View.OnClickListener {

    private final PictureListFragment fragment;

    ReloadClickListener(PictureListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.onNetworkRetry();
    }
}
