/*
 * Turns losses of audio focus into an interrupt on the controller it was given, and keeps no state
 * of its own.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.media.AudioManager;

/**
 * Pauses the cyber player when another app takes the audio focus.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final CyberVideoController controller;

    AudioFocusListener(CyberVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // A loss that allows ducking and any gain of focus are ignored here.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            controller.handleInterrupt(3);
        }
    }
}
