package com.baidu.browser.content.video;

/**
 * Gets where a football page's YouTube video plays from: the video then plays in the page's
 * player, else the web player page shows it. Nothing happens once the player left the page.
 */
final class YoutubeLoadCallback implements VideoUrlCallback {

    final VideoPageController page;
    final String videoId;
    /** Whether the page's player is still in its container when the answer comes. */
    boolean attached = true;

    YoutubeLoadCallback(VideoPageController page, String videoId) {
        this.page = page;
        this.videoId = videoId;
    }

    @Override
    public void onUrlReady(String url) {
        attached = page.contentView.getParent() == page.container;
        page.handler.post(new PendingUrlLoader(this, url));
    }

    @Override
    public void onLoadResult(int errorCode) {
        attached = page.contentView.getParent() == page.container;
        page.handler.post(new VideoPageLoader(this));
    }
}
