package com.baidu.browser.framework.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * Shown instead of an empty list: "Nothing here yet. Tap to retry."; a tap tells the listener.
 */
public class BdPullToRefreshEmptyView extends TextView implements View.OnClickListener {

    private BdLoadingLayout.OnPullToRefreshClickListener listener;

    public BdPullToRefreshEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.pull_empty);
        setOnClickListener(this);
    }

    public void setOnPullToRefreshClickListener(BdLoadingLayout.OnPullToRefreshClickListener listener) {
        this.listener = listener;
    }

    /** Colours of the current theme: grey text on the app's list background. */
    public void applyTheme() {
        setTextColor(Color.GRAY);
        setBackgroundColor(getResources().getColor(R.color.i0));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPullToRefreshClick();
        }
    }
}
