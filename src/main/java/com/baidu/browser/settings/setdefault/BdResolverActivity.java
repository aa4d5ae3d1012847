package com.baidu.browser.settings.setdefault;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * Shown just before the system's chooser for web links: a hint to pick this browser and choose
 * "always". A tap closes it.
 */
public class BdResolverActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setText(R.string.default_browser_hint);
        hint.setTextColor(Color.WHITE);
        hint.setBackgroundColor(0xCC000000);
        hint.setGravity(Gravity.CENTER);
        hint.setOnClickListener(this);
        setContentView(hint);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
