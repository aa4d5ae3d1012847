package com.baidu.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * The full-screen explanation shown when another browser is the default: to make this browser
 * the default, the other one's default must be cleared in its app settings first. Its button
 * opens those settings; the result comes back to the activity as request 4098.
 */
final class DefaultBrowserView extends LinearLayout implements View.OnClickListener {

    private Activity activity;

    private final Button settingsButton;

    private final Button closeButton;

    DefaultBrowserView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText(R.string.default_browser_tip);
        text.setTextColor(getResources().getColor(R.color.w));
        addView(text);
        settingsButton = new Button(context);
        settingsButton.setText(R.string.default_browser_clear);
        settingsButton.setOnClickListener(this);
        addView(settingsButton);
        closeButton = new Button(context);
        closeButton.setText(R.string.ct);
        closeButton.setOnClickListener(this);
        addView(closeButton);
    }

    void setCurActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == settingsButton && activity != null) {
            Intent details = DefaultBrowserHelper.createAppDetailsIntent(activity);
            if (details != null) {
                activity.startActivityForResult(details, 4098);
            }
        }
        DefaultBrowserDialogHolder.getInstance().dismiss();
    }
}
