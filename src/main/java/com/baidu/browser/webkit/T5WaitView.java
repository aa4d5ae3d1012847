/*
 * Builds the wait screen's row in code: a spinning progress wheel and then the wait message in
 * white, on a mostly opaque black background, padded by BdT5WaitActivity's static paddings
 * converted from dp to pixels.
 */
package com.baidu.browser.webkit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The wait screen's content while the web engine installs: a turning wheel and the activity's
 * wait message, padded by the activity's paddings (in dp).
 */
final class T5WaitView extends LinearLayout {

    T5WaitView(Context context, BdT5WaitActivity activity) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The paddings are in dp; multiplying by the density and rounding gives pixels, so 16 dp
        // at density 1.5 becomes 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        int horizontal = Math.round(BdT5WaitActivity.horizontalPadding * density);
        int vertical = Math.round(BdT5WaitActivity.verticalPadding * density);
        setPadding(horizontal, vertical, horizontal, vertical);

        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setText(activity.waitMessage);
        message.setTextColor(Color.WHITE);
        // The horizontal padding on the left also keeps the text apart from the wheel.
        message.setPadding(horizontal, 0, 0, 0);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xcc000000);
    }
}
