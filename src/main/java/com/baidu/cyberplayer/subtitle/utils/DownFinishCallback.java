package com.baidu.cyberplayer.subtitle.utils;

/**
 * Told when an online subtitle's download ends: ok with the saved file's path, or not with the
 * reason.
 */
public interface DownFinishCallback {
    void onDownFinished(boolean ok, String pathOrMsg);
}
