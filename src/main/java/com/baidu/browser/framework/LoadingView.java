/*
 * Builds a LoadingDialog's content as one vertically centred row, a spinner and then the dialog's
 * message, padded by the dialog's dp paddings turned into pixels.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Content of a {@link LoadingDialog}: a spinner followed by the dialog's message.
 */
final class LoadingView extends LinearLayout {

    LoadingView(LoadingDialog dialog, Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The dp paddings are scaled by the density, and the cast drops the fraction, so 10 at
        // density 1.5 gives 15 pixels.
        int large = (int) (LoadingDialog.paddingLarge * density);
        int small = (int) (LoadingDialog.paddingSmall * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffffffff);
        setPadding(large, small, large, small);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(dialog.message);
        text.setTextColor(0xff333333);
        // Left padding only, to put space between the spinner and the message.
        text.setPadding(large, 0, 0, 0);
        addView(text);
    }
}
