package com.baidu.browser.content.videoplayer;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.browser.util.DeviceInfo;

/**
 * Asks for and gives up the music stream's audio focus for the video players.
 */
public final class AudioFocusManager {

    private static AudioFocusManager instance;

    private final AudioManager audioManager;

    private AudioFocusManager() {
        audioManager = (AudioManager) DeviceInfo.context().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioFocusManager getInstance() {
        if (instance == null) {
            instance = new AudioFocusManager();
        }
        return instance;
    }

    /** True when the focus was granted; the listener then hears when it is lost. */
    public boolean requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        return audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        audioManager.abandonAudioFocus(listener);
    }
}
