package com.baidu.browser.content.videoplayer.cyber;

/**
 * The states of the cyber player, and of its library download while the player is not installed.
 */
public enum PlayerState {
    IDLE,
    PREPARING,
    PREPARED,
    PLAYING,
    PAUSED,
    COMPLETED,
    ERROR,
    BUFFER_START,
    BUFFER_END,
    DOWN_START,
    DOWN_REFRESH,
    DOWN_END;

    /** True for the states in which a video is loaded and can be played, paused or sought. */
    public static boolean isPlayable(PlayerState state) {
        return state == PREPARED || state == PLAYING || state == PAUSED || state == BUFFER_START
                || state == BUFFER_END;
    }
}
