/*
 * Splash view that holds the image, ad and stat data the controller fills in, and turns taps into
 * actions. Tapping skip or the ad reports a stat event with the splash's stat type, then asks the
 * controller to end the display at once. Tapping the ad also queues a task that opens its URL on
 * the frame controller.
 */
package com.baidu.browser.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.homepage.card.CardUtils;
import com.baidu.browser.inteo.R;
import com.baidu.browser.stat.StatReporter;

import java.util.ArrayList;

/**
 * 启动屏
 */
public class BdSplashView extends BaseLayoutView implements View.OnClickListener {

    /**
     * Recycles only on SDK 10 or lower; on later versions the bitmap is left to the garbage
     * collector. Null input is ignored.
     */
    public static void recycleBitmap(Bitmap b) {
        if (b != null && Build.VERSION.SDK_INT <= 10) {
            b.recycle();
        }
    }
    
    public int              splashType;
    public SplashController controller;

    public boolean          showUnzipZeusTip;

    public Bitmap           fallbackBitmap;

    public Bitmap           adBitmap;
    public String           clickUrl;
    public boolean          redirect;
    public String           skipText;
    public boolean          loaded;

    public boolean          fromCache;
    public String           statExtra;

    /** The ad layout shows (an ad image with skip and click buttons), not the default image. */
    public boolean          showAd;
    /** The fast engine's mark shows on the default image. */
    public boolean          showZeus;
    public Bitmap           logoBitmap;
    /** Text of the ad's click button. */
    public String           buttonText;

    public BdSplashView(Context context) {
        this(context, null);
    }

    public BdSplashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdSplashView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Skip records its own stat event, then posts the display message with no delay.
        case R.id.splash_btn_skip:
            int type = SplashTypes.getStatType(splashType);
            StatReporter.getInstance();
            StatReporter.track("010020-3", new StringBuilder()
                    .append(type).toString(),
                    statExtra);
            controller.scheduleDisplay(0);
            break;
        // The ad image and the click button share one path.
        case R.id.splash_imgv_ad:
        case R.id.splash_btn_click:
            openAd();
            break;
        }
    }

    private void openAd() {
        int type = SplashTypes.getStatType(splashType);
        StatReporter.getInstance();
        StatReporter.track("010019-3", new StringBuilder()
                .append(type).toString(),
                statExtra);
        String url = clickUrl;
        // With redirect set, the opened URL is the one CardUtils derives from clickUrl, not clickUrl
        // itself.
        if (redirect) {
            url = CardUtils.getRedirectUrl(getContext(), clickUrl);
        }
        // The task is bound to this view and to the final URL, after redirection if that applies.
        SplashClickTask clickTask = new SplashClickTask(this, url);
        // Queue the click task on the frame controller, if one exists.
        if (FrameController.instance != null) {
            FrameController frameController = FrameController.instance;
            // The list is created lazily. With no FrameController instance, the task is dropped
            // and the ad is never opened.
            if (frameController.pendingTasks == null) {
                frameController.pendingTasks = new ArrayList<>();
            }
            frameController.pendingTasks.add(clickTask);
        }
        // The display ends whether or not the task was queued.
        controller.scheduleDisplay(0);
    }

    public void setShowUnzipZeusTip(boolean showUnzipZeusTip) {
        this.showUnzipZeusTip = showUnzipZeusTip;
    }
}
