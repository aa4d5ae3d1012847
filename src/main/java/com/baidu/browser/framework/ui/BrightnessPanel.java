package com.baidu.browser.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DeviceUtils;

/**
 * The content of the brightness dialog: a slider for the screen brightness, previewed on the
 * activity's window while it moves, and a box to keep the chosen brightness.
 */
public final class BrightnessPanel extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    /** The lowest window brightness (0-255) the slider gives, so the screen stays readable. */
    private static final int MIN_BRIGHTNESS = 10;

    private final SeekBar seekBar;
    private final CheckBox recordBox;

    public BrightnessPanel(Context context) {
        super(context);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(255);
        if (context instanceof Activity) {
            seekBar.setProgress(DeviceUtils.getScreenBrightness((Activity) context));
        }
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar);
        recordBox = new CheckBox(context);
        recordBox.setText(R.string.brightness_record);
        addView(recordBox);
    }

    /** The slider's position, 0 to 1. */
    public float getLevel() {
        return seekBar.getProgress() / 255.0f;
    }

    /** The window brightness the position gives, on the 0-255 scale. */
    public float getRealLevel() {
        return Math.max(seekBar.getProgress(), MIN_BRIGHTNESS);
    }

    /** The chosen brightness is to be kept. */
    public boolean isRecordEnabled() {
        return recordBox.isChecked();
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (fromUser && getContext() instanceof Activity) {
            DeviceUtils.setBrightness((Activity) getContext(), getRealLevel());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
