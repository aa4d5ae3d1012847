/*
 * Runs from the activity's mainHandler after a URL lookup finishes. For an auto-play request whose
 * video is still current, it replaces the native player with a web page player for the request's
 * yid. The activity's web view is created once and then reused, and a reused view is detached from
 * its old parent before being added full size to the content container.
 */
package com.baidu.browser.content.video.detailnative;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.browser.inteo.R;

final class VideoWebViewLoadTask implements Runnable {

    final VideoDetailCallbackImpl owner;

    VideoWebViewLoadTask(VideoDetailCallbackImpl activity) {
        owner = activity;
    }

    @Override
    public final void run() {
        // Does nothing unless the request was made with autoPlay and its video is still shown.
        if (owner.autoPlay && owner.serverId.equals(owner.activity.currentVideo.getServerId())) {
            owner.activity.videoPlayer.hideLoading();
            String url = "http://s.video-host.example/mbrowser/mbrowser-video/mbrowser_video.html?yid="
                    + owner.yid;
            BdVideoDetailNativeActivity activity = owner.activity;
            // On first use the web view is inflated, with the activity set as its download
            // listener, event listener and container.
            if (activity.webView == null) {
                activity.webView = (BdVideoDetailNativeWebView) LayoutInflater
                        .from(activity).inflate(R.layout.ip, null);
                activity.webView.setDownloadListener(activity);
                activity.webView.setWebViewEventListener(activity);
                activity.webView.setContainerActivity(activity);
            } else if (activity.webView.getParent() != null) {
                ((ViewGroup) activity.webView.getParent())
                        .removeView(activity.webView);
            }

            // The native player view is hidden so only the page shows. Removing the old parent
            // above is needed because adding a view that already has a parent throws.
            if (activity.webView != null) {
                activity.videoPlayer.hideVideoView();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
                activity.contentContainer.addView(activity.webView, lp);
                activity.webView.loadUrl(url);
            }
        }
    }
}
