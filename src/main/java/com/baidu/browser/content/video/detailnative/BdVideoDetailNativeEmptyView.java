package com.baidu.browser.content.video.detailnative;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.browser.inteo.R;

/**
 * What a video list shows while it has no videos: a spinning icon while it loads, or the error
 * page, a tap on which loads it again. Taps closer than a second count once.
 */
public class BdVideoDetailNativeEmptyView extends FrameLayout implements View.OnClickListener {

    public static final int STATE_LOADING = 0;
    public static final int STATE_ERROR = 1;

    /** When the last tap was taken, in uptime milliseconds; 0 takes the next tap at once. */
    private static long lastClickTime;

    ImageView loadingIcon;
    View contentView;
    private PrefsHolder listener;

    public BdVideoDetailNativeEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingIcon = (ImageView) findViewById(R.id.video_empty_loading);
        contentView = findViewById(R.id.video_empty_content);
        contentView.setOnClickListener(this);
    }

    void setOnPullToRefreshClickListener(PrefsHolder listener) {
        this.listener = listener;
    }

    /** Takes the next tap at once, as for a list just shown. */
    static void reset() {
        lastClickTime = 0;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (listener != null && (lastClickTime == 0 || now - lastClickTime >= 1000)) {
            lastClickTime = now;
            listener.onPullToRefreshClick();
        }
    }
}
