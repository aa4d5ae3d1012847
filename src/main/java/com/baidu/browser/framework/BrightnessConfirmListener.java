/*
 * Dialog click handler that applies the level chosen in a brightness panel to the browser
 * activity. It stores whether the panel's record option is on in the given preferences editor and
 * commits it, then sets the brightness to -1.0f as its last step.
 */
package com.baidu.browser.framework;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.baidu.browser.framework.ui.BrightnessPanel;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.util.DeviceUtils;

final class BrightnessConfirmListener implements DialogInterface.OnClickListener {
    final BrightnessPanel brightnessPanel;
    final SharedPreferences.Editor editor;
    final FrameController frame;

    BrightnessConfirmListener(FrameController frame, BrightnessPanel brightnessPanel, SharedPreferences.Editor editor) {
        this.frame = frame;
        this.brightnessPanel = brightnessPanel;
        this.editor = editor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // getLevel() is scaled by 255 and truncated, so a level of 0.5f gives 127.
        int progress = (int) (brightnessPanel.getLevel() * 255.0f);
        DeviceUtils.setBrightness(BrowserActivity.activityInstance, progress);
        DeviceUtils.setBrightness(BrowserActivity.activityInstance, brightnessPanel.getRealLevel());
        editor.putBoolean("is_record_brightness", brightnessPanel.isRecordEnabled());
        editor.commit();
        DeviceUtils.setBrightness(BrowserActivity.activityInstance, -1.0f);
    }
}
