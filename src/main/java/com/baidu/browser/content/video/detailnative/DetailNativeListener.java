package com.baidu.browser.content.video.detailnative;

/**
 * Told of the user's actions on an inline video view.
 */
public interface DetailNativeListener {

    /** The user tapped the video's cover: the video is to play. */
    void onPlayRequested();

    /** The player's state changed (an event of the play session); no view reports it yet. */
    default void onVideoEvent(int event, int sessionId) {
    }

    /** A tip may point at (x, y) in the window, below the player's float-window button. */
    default void onShowTips(int x, int y) {
    }
}
