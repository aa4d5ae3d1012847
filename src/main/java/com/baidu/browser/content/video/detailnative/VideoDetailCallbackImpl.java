/*
 * Receives the outcome of a video URL lookup and hands it to the detail activity's mainHandler. A
 * load result posts a task that may swap in a web page player, and a ready URL posts a task that
 * stores the URL and may start playback. Each instance keeps the serverId, autoPlay flag and yid
 * from when the request was made, and both tasks compare them with the activity's current video.
 */
package com.baidu.browser.content.video.detailnative;

import com.baidu.browser.content.video.VideoErrorCode;
import com.baidu.browser.content.video.VideoUrlCallback;
import com.baidu.browser.stat.StatReporter;

final class VideoDetailCallbackImpl implements VideoUrlCallback {

    final BdVideoDetailNativeActivity activity;

    final String serverId;

    final boolean autoPlay;

    final String yid;

    VideoDetailCallbackImpl(BdVideoDetailNativeActivity activity, String serverId,
            boolean auto, String yid) {
        this.activity = activity;
        this.serverId = serverId;
        this.autoPlay = auto;
        this.yid = yid;
    }

    @Override
    public final void onLoadResult(int errorCode) {
        activity.mainHandler.post(new VideoWebViewLoadTask(this));

        // Only PARSE_FAILED reports send the yid as an extra stat value; every other code is
        // reported alone.
        if (errorCode == VideoErrorCode.PARSE_FAILED) {
            StatReporter.getInstance();
            StatReporter.track("230105-3", String.valueOf(errorCode), yid);
        } else {
            StatReporter.getInstance();
            StatReporter.track("230105-3", String.valueOf(errorCode));
        }
    }

    @Override
    public final void onUrlReady(String url) {
        activity.mainHandler.post(new VideoUrlUpdateTask(this, url));
    }
}
