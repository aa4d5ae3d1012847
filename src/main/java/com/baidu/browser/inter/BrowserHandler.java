package com.baidu.browser.inter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.StartupLoader;
import com.baidu.browser.homepage.HomeManager;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;

/**
 * The browser activity's UI-thread handler. It finishes the start: 2048 after the start loader
 * built the frame on a normal launch, 4096 (sent a moment after resuming) on a launch from
 * another app, which builds the frame then, without the splash. 102 carries the link a long
 * press picked (arg1: 1 open, 2 new window, 3 background window, 4 share). 4098 tells the page
 * that the ad video it played reached its end (arg1); 4099 ends the video player library's
 * install (arg1: 1 installed, 0 not): the waiting video plays with it, or with the original player.
 */
final class BrowserHandler extends Handler {

    private final BrowserActivity activity;

    BrowserHandler(BrowserActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4096:
                if (activity.startupLoader == null) {
                    activity.startupLoader = new StartupLoader(activity);
                }
                activity.startupLoader.start();
                startFrame();
                break;
            case 2048:
                startFrame();
                break;
            case 102:
                openLink(msg);
                break;
            case 1024:
                // the home cards changed (CardManager.notifyCardsChanged): the home view shows them again
                HomeManager.getInstance().loadData();
                break;
            case 4098:
                VideoPlayerLauncher.syncPlayerTime(msg.arg1, msg.arg2);
                break;
            case 4099:
                VideoPlayerLauncher launcher = VideoPlayerLauncher.getInstance();
                if (msg.arg1 == 1) {
                    launcher.playCyberDefault(launcher.videoUrl);
                } else {
                    launcher.openVideo(launcher.videoUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The frame exists: its first-frame work runs, then it completes now if the splash is gone,
     * else when the splash finishes.
     */
    private void startFrame() {
        if (BrowserActivity.getFrame() == null || BrowserConfig.frameReady || activity.isFinishing()) {
            return;
        }
        BrowserActivity.initFrame();
        BrowserActivity.markResumeDeferred(activity);
        if (activity.isReadyToShow) {
            activity.initAfterSplash();
        }
    }

    private void openLink(Message msg) {
        String url = msg.getData().getString("url");
        FrameController frame = BrowserActivity.getFrame();
        if (TextUtils.isEmpty(url) || frame == null) {
            return;
        }
        switch (msg.arg1) {
            case 1:
                frame.openUrl(url);
                break;
            case 2:
                frame.openNewTab(false, url, false);
                break;
            case 3:
                frame.openBackgroundTab(url, true);
                break;
            case 4:
                BdShareData data = new BdShareData();
                data.link = url;
                data.title = msg.getData().getString("title");
                BdShare.getInstance().share(activity, data, null, BdShare.TYPE_PAGE, 3);
                break;
            default:
                break;
        }
    }
}
