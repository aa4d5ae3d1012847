package com.baidu.cyberplayer.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.cyberplayer.core.BVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the subtitle text due at the video's play position to its listener. While lines are
 * loaded it reads the video view's position every POLL_MS on the main thread and calls the
 * listener each time the text changes, with null when no line is due.
 */
public final class SubtitleDispatcher {

    public interface OnSubtitleUpdateListener {
        void onSubtitleUpdate(DownloadInfo subtitle);
    }

    /** One timed subtitle line; times in ms from the start of the video. */
    public static final class Line {
        final long start;
        final long end;
        final String text;

        public Line(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    private static final int POLL_MS = 200;

    private final BVideoView videoView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            update(playPositionMs());
            handler.postDelayed(this, POLL_MS);
        }
    };
    private OnSubtitleUpdateListener listener;
    private List<Line> lines;
    private int offsetMs;
    private String shownText;
    private int lastSec = -1;
    private long secStartedAt;

    public SubtitleDispatcher(BVideoView videoView) {
        this.videoView = videoView;
    }

    public void setListener(OnSubtitleUpdateListener listener) {
        this.listener = listener;
    }

    /** Replaces the loaded lines and starts following the video. */
    public void start(List<Line> lines) {
        this.lines = lines;
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    /** A positive offset shows each line that many ms later, a negative one earlier. */
    public void setOffset(int offsetMs) {
        this.offsetMs = offsetMs;
    }

    /** Shows the text due at the second the video is sought to, before the video gets there. */
    public void seekTo(int sec) {
        lastSec = sec;
        secStartedAt = SystemClock.uptimeMillis();
        update(sec * 1000L);
    }

    public void release() {
        handler.removeCallbacks(poll);
        lines = null;
        listener = null;
    }

    /**
     * The view gives whole seconds; the ms are the time since the second last changed while the
     * video plays.
     */
    private long playPositionMs() {
        int sec = videoView.getCurrentPosition();
        long now = SystemClock.uptimeMillis();
        if (sec != lastSec || !videoView.isPlaying()) {
            lastSec = sec;
            secStartedAt = now;
        }
        return sec * 1000L + Math.min(now - secStartedAt, 999);
    }

    /** Lines that overlap, such as two speakers, show together. */
    private void update(long positionMs) {
        if (lines == null) {
            return;
        }
        long t = positionMs - offsetMs;
        List<String> due = new ArrayList<String>();
        for (Line line : lines) {
            if (line.start <= t && t < line.end) {
                due.add(line.text);
            }
        }
        String text = due.isEmpty() ? null : TextUtils.join("\n", due);
        if (TextUtils.equals(text, shownText)) {
            return;
        }
        shownText = text;
        DownloadInfo info = null;
        if (text != null) {
            info = new DownloadInfo();
            info.setLabel(text);
        }
        if (listener != null) {
            listener.onSubtitleUpdate(info);
        }
    }
}
