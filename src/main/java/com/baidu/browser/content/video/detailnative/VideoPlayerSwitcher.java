/*
 * Routes player calls to one of two backends chosen by videoType: the cyber controller singleton
 * or the original player singleton. createVideoView inflates the matching view and registers it
 * with its backend. Later calls go either to that backend or to the view this switcher holds, and
 * view calls do nothing when no view is set. Because both backends are shared singletons,
 * playVideo registers this switcher's view again before starting playback. When the type is cyber
 * but no cyber view exists, view calls fall through to the original view if one is set.
 */
package com.baidu.browser.content.video.detailnative;

import android.view.View;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.cyber.BdCyberlNativeVideoView;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoController;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;

public final class VideoPlayerSwitcher {

    /**
     * Only TYPE_CYBER is ever tested, so any other value, TYPE_ORIGINAL included, takes the
     * original path.
     */
    public static int TYPE_ORIGINAL = 1;

    public static int TYPE_CYBER = 2;

    /**
     * Public and mutable, and read on every call, so changing it redirects all later calls.
     */
    public int videoType;

    private BdVideoDetailNativeVideoView originalVideoView;

    private BdCyberlNativeVideoView cyberVideoView;

    public VideoPlayerSwitcher(int videoType) {
        this.videoType = videoType;
    }

    public final View createVideoView(DetailNativeListener listener) {
        // Each call inflates a new view and replaces the stored view of that type; the other
        // type's view is kept.
        if (videoType == TYPE_CYBER) {
            cyberVideoView = (BdCyberlNativeVideoView) View.inflate(BdApplication.getInstance(),
                    R.layout.ik, null);
            cyberVideoView.setClickListener(listener);
            CyberVideoController.getInstance().attachNativeView(cyberVideoView);
            return cyberVideoView;
        } else {
            originalVideoView = (BdVideoDetailNativeVideoView) View.inflate(BdApplication.getInstance(),
                    R.layout.io, null);
            originalVideoView.setClickListener(listener);
            // Registers this view as the one the original player singleton drives, then
            // initializes it.
            OriginalPlayer.getInstance().videoView = originalVideoView;
            originalVideoView.initNativeVideoView();
            return originalVideoView;
        }
    }

    public final void setVideoType(int videoType) {
        // Only the type changes; no view is created for the new type.
        if (this.videoType == videoType) {
            return;
        }
        this.videoType = videoType;
    }

    /**
     * Plays in this switcher's view, the one its backend then drives (a page may show several).
     * On the original path the URL is stored even without a view. Playback starts only once a view
     * has been registered.
     */
    public final void playVideo(String url) {
        if (videoType == TYPE_CYBER) {
            // On the cyber path, playback starts whether or not a view was ever created.
            CyberVideoController.getInstance().attachNativeView(cyberVideoView);
            VideoPlayerLauncher.getInstance().play(url, 4);
        } else {
            OriginalPlayer player = OriginalPlayer.getInstance();
            player.videoView = originalVideoView;
            player.videoUrl = url;
            if (player.videoView != null) {
                OriginalPlayer starter = OriginalPlayer.getInstance();
                // starter is the same singleton as player; the start time is recorded just before
                // startPlay.
                starter.startTime = System.currentTimeMillis();
                starter.videoUrl = url;
                starter.startPlay(4);
            }
        }
    }

    public final void showVideoCover(String url, String poster) {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            cyberVideoView.showVideoCover(url, poster);
        } else if (originalVideoView != null) {
            originalVideoView.showVideoCover(url, poster);
        }
    }

    public final boolean isPlaybackCompleted() {
        if (videoType == TYPE_CYBER) {
            // Read from shared singleton state, so this reflects the view that backend last drove:
            // windowMode 4 on the cyber path and playState 4 on the original path count as
            // completed.
            if (CyberVideoController.getInstance().windowMode == 4) {
                return true;
            }
        } else {
            if (OriginalPlayer.getInstance().playState == 4) {
                return true;
            }
        }
        return false;
    }

    public final void setPlayerState(int state) {
        if (videoType == TYPE_CYBER) {
            // The given state is stored as the active backend's sizeMode.
            CyberVideoController.getInstance().sizeMode = state;
        } else {
            OriginalPlayer.getInstance().sizeMode = state;
        }
    }

    public final boolean isPlaying() {
        // Asks only the backend for the current type; the other backend is not queried.
        return videoType == TYPE_CYBER ? CyberVideoController.getInstance().isPlaying()
                : OriginalPlayer.getInstance().isPlaying();
    }

    public final void pauseVideo() {
        if (videoType == TYPE_CYBER) {
            CyberVideoController.getInstance().pausePlay();
        } else {
            OriginalPlayer.getInstance().pause();
        }
    }

    public final void stopVideo() {
        if (videoType == TYPE_CYBER) {
            CyberVideoController.getInstance().stop();
        } else {
            OriginalPlayer.getInstance().stop();
        }
    }

    public final void releaseVideo() {
        if (videoType == TYPE_CYBER) {
            CyberVideoController.getInstance().release();
        } else {
            OriginalPlayer.getInstance().release();
        }
    }

    /**
     * Values 2 and 3 both count as buffering, on either backend.
     */
    public final boolean isBuffering() {
        if (videoType == TYPE_CYBER) {
            return CyberVideoController.getInstance().windowMode == 2
                    || CyberVideoController.getInstance().windowMode == 3;
        } else {
            return OriginalPlayer.getInstance().playState == 2
                    || OriginalPlayer.getInstance().playState == 3;
        }
    }

    /**
     * Like the other view methods below, this does nothing when the chosen branch has no view.
     */
    public final void showFootballVideoCover() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            cyberVideoView.showFootballVideoCover();
        } else if (originalVideoView != null) {
            originalVideoView.showFootballVideoCover();
        }
    }

    public final void hideLoading() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            cyberVideoView.hideLoadingView();
        } else if (originalVideoView != null) {
            originalVideoView.hideLoadingView();
        }
    }

    public final void showLoading() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            cyberVideoView.showLoadingView();
        } else if (originalVideoView != null) {
            originalVideoView.showLoadingView();
        }
    }

    public final void updateProgress() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            cyberVideoView.updateVideoProgress();
        } else if (originalVideoView != null) {
            originalVideoView.updateVideoProgress();
        }
    }

    public final void hideVideoCover() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            cyberVideoView.hideVideoCover();
        } else if (originalVideoView != null) {
            originalVideoView.hideVideoCover();
        }
    }

    public final void showVideoView() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            // Visibility is written only when it differs from the current value.
            if (cyberVideoView.getVisibility() != View.VISIBLE) {
                cyberVideoView.setVisibility(View.VISIBLE);
            }
        } else if (originalVideoView != null
                && originalVideoView.getVisibility() != View.VISIBLE) {
            originalVideoView.setVisibility(View.VISIBLE);
        }
    }

    public final void hideVideoView() {
        if (videoType == TYPE_CYBER && cyberVideoView != null) {
            if (cyberVideoView.getVisibility() != View.GONE) {
                cyberVideoView.setVisibility(View.GONE);
            }
        } else if (originalVideoView != null
                && originalVideoView.getVisibility() != View.GONE) {
            originalVideoView.setVisibility(View.GONE);
        }
    }
}
