package com.baidu.browser.content.picture;

/** Told when the waterfall is pulled down (or refreshed from its toolbar, animated). */
interface PictureRefreshCallback {
    void onPullDownRefresh();

    void onPullDownRefreshAnimated();
}
