package com.baidu.browser.content.videoplayer.cyber;

import android.os.SystemClock;

/**
 * Times of the current cyber play, in uptime milliseconds: when the video was asked for, when it
 * last started playing and how long it has played in all.
 */
final class PlaybackStats {

    private static final PlaybackStats INSTANCE = new PlaybackStats();

    boolean hasDuration;
    long prepareStartTime;
    long playStartTime;
    long totalPlayTime;

    private PlaybackStats() {
    }

    static PlaybackStats getInstance() {
        return INSTANCE;
    }

    /** Adds the time played since playStartTime, which then counts from now. */
    void updatePlayTime() {
        if (playStartTime > 0) {
            long now = SystemClock.uptimeMillis();
            totalPlayTime += now - playStartTime;
            playStartTime = now;
        }
    }

    /** Ends the play: its last stretch is counted and the times start again from zero. */
    void finishSession() {
        updatePlayTime();
        hasDuration = false;
        prepareStartTime = 0;
        playStartTime = 0;
        totalPlayTime = 0;
    }
}
