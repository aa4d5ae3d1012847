package com.baidu.browser.common.settings;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * The short tip under the search bar's SPDY button that says the engine's SPDY mode is on.
 */
public final class CompactTipView extends TextView {

    public CompactTipView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundColor(0xcc333333);
        setText(R.string.zeus_spdy_on);
    }
}
