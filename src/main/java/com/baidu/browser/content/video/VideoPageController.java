package com.baidu.browser.content.video;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.content.football.FootballVideoType;
import com.baidu.browser.content.video.detailnative.BdVideoDetailNativeWebView;
import com.baidu.browser.content.video.detailnative.DetailNativeListener;
import com.baidu.browser.content.video.detailnative.VideoPlayerSwitcher;
import com.baidu.browser.content.video.detailnative.WebViewEventListener;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.explorer.ExplorerLifecycleHelper;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BDownloadListener;

/**
 * Shows a football video in a container, using either the original player or the cyber player.
 */
public final class VideoPageController {

    /**
     * Type of the video to show.
     */
    FootballVideoType videoType;

    /**
     * The container which contains video player view and video html view.
     */
    public FrameLayout container;

    /**
     * Switches between the original player and the cyber player.
     */
    public VideoPlayerSwitcher controller;

    /**
     * Url of a normal video, set for NORMAL_VIDEO or once a YouTube video is resolved.
     */
    String normalUrl = "";

    /**
     * YouTube watch page url, set for YOUTUBE.
     */
    String youtubeUrl = "";

    /**
     * Page url, set for any other type.
     */
    String htmlUrl = "";

    final Handler handler = new Handler(Looper.getMainLooper()); // video play handler
    final Runnable delayedLoadTask = new DelayedLoadTask(this);

    Runnable pendingTask = new PendingLoadTask(this);

    /**
     * Handle all download event.
     */
    BDownloadListener downloadListener = new VideoDownloadListener(this);

    /**
     * Listen the native webview event.
     */
    WebViewEventListener webViewListener = new VideoWebViewListener(this);
    public View contentView;
    private DetailNativeListener nativeListener = new PlaybackActionListener(this);

    /**
     * Web view that shows the YouTube player page.
     */
    public BdVideoDetailNativeWebView webView;
    public boolean paused = false;

    /**
     * True until playback is first requested.
     */
    public boolean ready;

    /**
     * Youtube webpage prefix, use it to check if a webpage is parsable.
     */
    private static String youtubeWatchPrefix = "www.youtube.com/watch?v=";

    /**
     * Source value reported with the playback statistic.
     */
    int statSource;

    /**
     * Constructor.
     *
     * @param inContainer         container.
     * @param inFootballVideoType type.
     * @param inInstance          url of the video.
     * @param inFrom              source value for the statistic.
     */
    public VideoPageController(FrameLayout inContainer, FootballVideoType inFootballVideoType,
                               String inInstance, int inFrom) {
        this.container = inContainer;
        this.videoType = inFootballVideoType;
        this.statSource = inFrom;
        if (videoType == FootballVideoType.YOUTUBE) {
            youtubeUrl = inInstance;
        } else if (videoType == FootballVideoType.NORMAL_VIDEO) {
            normalUrl = inInstance;
        } else {
            htmlUrl = inInstance;
        }
        this.controller = new VideoPlayerSwitcher(CyberVideoSession.getInstance().installed
                ? VideoPlayerSwitcher.TYPE_CYBER
                : VideoPlayerSwitcher.TYPE_ORIGINAL);
        this.ready = true;// mark as ready
        attachView();
    }

    final void attachView() {
        this.contentView = this.controller.createVideoView(this.nativeListener);
        this.container.addView(this.contentView);
        this.controller.showFootballVideoCover();
    }

    void loadYoutube(String inUrl) {
        if (TextUtils.isEmpty(inUrl)) {
            return;
        }
        int indexOf = inUrl.indexOf(youtubeWatchPrefix);
        if (indexOf >= 0) {
            String videoId = inUrl.substring(indexOf + youtubeWatchPrefix.length());
            if (!TextUtils.isEmpty(videoId)) {
                this.controller.hideVideoCover();
                this.controller.showLoading();
                YoutubeUrlResolver.resolve(videoId, new YoutubeLoadCallback(this, videoId));
            }
        }
    }

    final void loadNormalUrl() {
        this.controller.hideVideoCover();
        this.controller.setPlayerState(4);
        this.controller.playVideo(normalUrl);
    }

    final void detachWebView() {
        if (this.webView != null && this.webView.getParent() != null) {
            this.webView.release();
            this.container.removeView(this.webView);
        }
    }

    /**
     * Called when the hidden state of the page changes.
     *
     * @param inHidden hidden.
     */
    public final void onVisibilityChanged(boolean inHidden) {
        if (WebCoreManager.getInstance().resumeDeferred) {
            ExplorerLifecycleHelper.getInstance(BdApplication.getAppContext()).flush();
        }
        if (this.controller.isPlaybackCompleted() && !ready) {
            // Check if the object is available.
            if (this.controller != null && !paused) {
                if (this.controller.isPlaying()) {
                    this.controller.stopVideo();
                }
                boolean isTabExchanged = inHidden;
                if (isTabExchanged && CyberVideoSession.getInstance().installed) {
                    // Remove the player view when hidden with the cyber player.
                    if (this.container != null && this.contentView != null
                            && this.contentView.getParent() == this.container) {
                        this.container.removeView(this.contentView);
                    }
                }
            }
        }
    }
}
