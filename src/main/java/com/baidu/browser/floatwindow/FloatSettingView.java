/*
 * Overlay inside the float dialog with two panes: a main pane shown by default and a settings
 * pane. The switch image swaps to the settings pane and cancel hides the whole overlay. OK
 * disables the floating window through FloatWindowPosition, removes the big window and tracks a
 * stat event. resetView restores the main pane and is what the dialog calls to reopen the overlay.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.browser.inteo.R;
import com.baidu.browser.stat.StatReporter;

public final class FloatSettingView extends RelativeLayout
        implements View.OnClickListener {

    private LinearLayout mainLayout;
    private LinearLayout settingLayout;

    public FloatSettingView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.float_window_setting, this);
        mainLayout = (LinearLayout)findViewById(R.id.float_window_setting_layout0);
        settingLayout = (LinearLayout)findViewById(R.id.float_window_setting_layout1);

        findViewById(R.id.float_window_setting_imgv_switch).setOnClickListener(this);
        findViewById(R.id.float_window_setting_txt_cancel).setOnClickListener(this);
        findViewById(R.id.float_window_setting_txt_ok).setOnClickListener(this);
        // Clicks on the overlay itself go to SettingClickListener rather than to onClick here.
        OnClickListener listener = new SettingClickListener(this);
        setOnClickListener(listener);
        // Starts visible on the main pane; FloatWindowDialog sets it GONE right after adding it.
        resetView();
    }

    public void resetView() {
        setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        settingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.float_window_setting_imgv_switch:
                mainLayout.setVisibility(View.GONE);
                settingLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.float_window_setting_txt_cancel:
                // Hides the whole overlay but leaves the panes as they are; the next resetView
                // brings back the main pane.
                setVisibility(View.GONE);
                break;
            case R.id.float_window_setting_txt_ok:
                FloatWindowPosition position = FloatWindowPosition.getInstance();
                position.setEnabled(false);
                FloatWindowManager.removeBigWindow(getContext());
                StatReporter.getInstance();
                StatReporter.track("200202-2", new String[0]);
                break;
            default:
                break;
        }
    }
}
