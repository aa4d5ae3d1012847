package com.baidu.browser.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.browser.core.event.ActionListener;
import com.baidu.browser.inteo.R;

/**
 * Frame that fills itself from layout h1 as soon as it is constructed: the screenshot, its size,
 * and save and share, which go to its listener.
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
        // Save and share go to the listener.
        OnClickListener buttons = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                if (v.getId() == R.id.screenshot_save) {
                    listener.onSaveScreenshot();
                } else {
                    listener.onShareScreenshot();
                }
            }
        };
        findViewById(R.id.screenshot_save).setOnClickListener(buttons);
        findViewById(R.id.screenshot_share).setOnClickListener(buttons);
    }

    /**
     * The listener must be a ScreenshotListener or the cast throws; null is accepted.
     */
    public void setListener(ActionListener listener) {
        this.listener = (ScreenshotListener) listener;
    }

}
