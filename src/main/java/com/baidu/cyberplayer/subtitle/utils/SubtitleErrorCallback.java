package com.baidu.cyberplayer.subtitle.utils;

/**
 * Told on the main thread of each subtitle error, with the subtitle's path or URL ("" when none).
 */
public interface SubtitleErrorCallback {
    void onSubtitleError(String subtitlePath, int errorCode, String errorMsg);
}
