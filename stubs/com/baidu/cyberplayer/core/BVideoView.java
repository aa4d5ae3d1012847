package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Stand-in for the cyberplayer video SDK's player view, whose native player core can't be had: a
 * SurfaceView over android.media.MediaPlayer. Positions and durations are in seconds, as the SDK
 * gives them. After start() the video is prepared and played, and onInfo reports 702 (buffering
 * end) once it plays; later stalls report 701 and 702 as MediaPlayer sees them.
 */
public class BVideoView extends SurfaceView implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {

    private static final int MEDIA_INFO_BUFFERING_START = 701;
    private static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnNetworkSpeedListener {
        void onNetworkSpeedUpdate(int speed);
    }

    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnPlayingBufferCacheListener bufferCacheListener;
    private MediaPlayer player;
    /** Set while the view has a surface to draw on. */
    private SurfaceHolder surface;
    private String videoPath;
    private boolean prepared;
    private boolean playWhenPrepared;
    private boolean buffering;
    private int pendingSeekSec;

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /** MediaPlayer needs no native libraries. */
    public static void setNativeLibsDirectory(String dir) {
    }

    /** The SDK's access keys; MediaPlayer plays without them. */
    public static void setAKSK(String accessKey, String secretKey) {
    }

    /** The SDK's cache overlay; MediaPlayer has none. */
    public void showCacheInfo(boolean show) {
    }

    /** MediaPlayer picks its decoder itself. */
    public void setDecodeMode(int mode) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener listener) {
        bufferCacheListener = listener;
    }

    /** MediaPlayer reports no network speed, so this listener is never called. */
    public void setOnNetworkSpeedListener(OnNetworkSpeedListener listener) {
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    /** Prepares the path set last (a file or a URL) and plays it once prepared. */
    public void start() {
        releasePlayer();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        if (surface != null) {
            player.setDisplay(surface);
        }
        playWhenPrepared = true;
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (Exception e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (prepared) {
            player.pause();
        }
    }

    public void resume() {
        playWhenPrepared = true;
        if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    /** Stops and frees the player; like the SDK, an active player reports its completion. */
    public void stopPlayback() {
        if (player == null) {
            return;
        }
        releasePlayer();
        pendingSeekSec = 0;
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    /** Before the video is prepared, the seek is kept and made once it is. */
    public void seekTo(int seconds) {
        if (prepared) {
            player.seekTo(seconds * 1000);
        } else {
            pendingSeekSec = seconds;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() / 1000 : pendingSeekSec;
    }

    public int getDuration() {
        return prepared ? player.getDuration() / 1000 : 0;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        buffering = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        if (pendingSeekSec > 0) {
            mp.seekTo(pendingSeekSec * 1000);
        }
        pendingSeekSec = 0;
        if (playWhenPrepared) {
            mp.start();
            // Preparing was the first buffering: it has ended and the video plays.
            onInfo(mp, MEDIA_INFO_BUFFERING_END, 0);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return errorListener != null && errorListener.onError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        boolean handled = infoListener != null && infoListener.onInfo(what, extra);
        if (what == MEDIA_INFO_BUFFERING_START || what == MEDIA_INFO_BUFFERING_END) {
            boolean stalled = buffering;
            buffering = what == MEDIA_INFO_BUFFERING_START;
            // A stall that ends has filled its playing buffer.
            if (stalled && !buffering && bufferCacheListener != null) {
                bufferCacheListener.onPlayingBufferCache(100);
            }
        }
        return handled;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }

    /** While playback stalls, the buffered percent is the SDK's playing buffer cache. */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (buffering && bufferCacheListener != null) {
            bufferCacheListener.onPlayingBufferCache(percent);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /** The view moves between windows; the sound plays on while it has no surface. */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
