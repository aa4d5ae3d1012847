/*
 * Turns changes in the phone call state into an interrupt on the controller it was given.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Pauses the cyber player when a call rings or is taken.
 */
final class PhoneCallListener extends PhoneStateListener {

    final CyberVideoController controller;

    PhoneCallListener(CyberVideoController controller) {
        this.controller = controller;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing and off-hook both count, and a return to idle does nothing here.
        if (state != TelephonyManager.CALL_STATE_IDLE) {
            controller.handleInterrupt(3);
        }
    }
}
