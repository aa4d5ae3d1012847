package com.baidu.browser.content.picture;

/** The page a BdTryRefreshableView belongs to: no pull refresh while it shows its reload page. */
interface PictureFragmentCallback {
    boolean isReloadShowing();
}
