package com.baidu.browser.content.video.detailnative;

final class VideoUrlUpdateTask implements Runnable {

    final VideoDetailCallbackImpl owner;

    final String url;

    VideoUrlUpdateTask(VideoDetailCallbackImpl activity, String url) {
        owner = activity;
        this.url = url;
    }

    @Override
    public final void run() {
        // The URL is kept only while the current video still has the requesting serverId. The
        // autoPlay branch below checks this as well.
        if (owner.serverId.equals(owner.activity.currentVideo.getServerId())) {
            owner.activity.currentVideo.setFileUrl(url);
        }

        if (owner.autoPlay && owner.serverId.equals(owner.activity.currentVideo.getServerId())) {
            owner.activity.videoPlayer.hideLoading();
            owner.activity.videoPlayer.setPlayerState(4);
            owner.activity.videoPlayer.playVideo(url);
        }
    }
}
