package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.baidu.browser.core.event.ActionListener;
import com.baidu.browser.inteo.R;

/**
 * Frame that fills itself from layout h1 as soon as it is constructed.
 */
public class ScreenshotPopMenuLeftContent extends FrameLayout {

    private LayoutInflater inflater;
    private ScreenshotListener listener;

    public ScreenshotPopMenuLeftContent(Context context) {
        this(context, null);
    }

    public ScreenshotPopMenuLeftContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenshotPopMenuLeftContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.h1, this);
    }

    /**
     * The listener must be a ScreenshotListener or the cast throws; null is accepted.
     */
    public void setListener(ActionListener listener) {
        this.listener = (ScreenshotListener) listener;
    }

}
