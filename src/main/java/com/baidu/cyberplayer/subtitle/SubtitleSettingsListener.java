package com.baidu.cyberplayer.subtitle;

/**
 * Told when a subtitle setting (colour, size, place) changes.
 */
public interface SubtitleSettingsListener {
    void onSettingsChanged(SubtitleSettings settings);
}
