package com.baidu.browser.content.videoplayer.cyber;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Pauses the cyber player when the headset is pulled out, so the sound does not go on through the
 * speaker.
 */
final class HeadsetReceiver extends BroadcastReceiver {

    final CyberVideoController controller;
    final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    HeadsetReceiver(CyberVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            controller.handleInterrupt(3);
        }
    }
}
