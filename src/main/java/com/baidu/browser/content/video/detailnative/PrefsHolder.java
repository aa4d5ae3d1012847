package com.baidu.browser.content.video.detailnative;

/**
 * Told when the user taps the empty or error page of a video list to load it again.
 */
interface PrefsHolder {
    void onPullToRefreshClick();
}
