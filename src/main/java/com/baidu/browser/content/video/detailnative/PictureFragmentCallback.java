package com.baidu.browser.content.video.detailnative;

/**
 * Loads a video list again when its error page is tapped.
 */
final class PictureFragmentCallback implements PrefsHolder {

    final VideoListFragment fragment;

    PictureFragmentCallback(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullToRefreshClick() {
        fragment.loadData();
    }
}
