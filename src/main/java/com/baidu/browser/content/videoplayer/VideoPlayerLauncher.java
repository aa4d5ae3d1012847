/*
 * Decides how a video link is played and starts it: play picks a player mode, fills in a title,
 * then hands off to the installed Cyber engine, offers to install it from a local archive or a
 * download, falls back to the built-in player, or opens an external app. The shared instance keeps
 * the last video URL, title, page URL and player kind between calls. recordPlayStat reports them
 * after each launch that reaches the end of play. Static helpers read the current tab's URL and
 * push playback time back to its web view.
 */
package com.baidu.browser.content.videoplayer;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.browser.content.videoplayer.cyber.BdCyberDownloadActivity;
import com.baidu.browser.content.videoplayer.cyber.CyberPlayerInstaller;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoController;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.content.videoplayer.original.OriginalPlayer;
import com.baidu.browser.core.common.util.Singleton;
import com.baidu.browser.filter.AdFilter;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.jni.Bd7zUtil;
import com.baidu.browser.settings.SettingsManager;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.stat.StatGate;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.webkit.WebCoreManager;

import java.io.File;

public final class VideoPlayerLauncher {
    private static Singleton<VideoPlayerLauncher> instanceHolder = new VideoPlayerLauncherSingleton();
    public String videoUrl;
    /**
     * 0 after playOriginal and 1 after playCyber; sent with the play statistic.
     */
    public int playerKind;
    /**
     * Set by recordPlayStat to the page URL at that moment; play compares it with the current page
     * URL to skip the install offer on the same page.
     */
    public String pageUrl;
    public String videoTitle;

    /**
     * Package-private so code in this package can build the single instance; the byte is ignored
     * and the private constructor does the work.
     */
    VideoPlayerLauncher(byte marker) {
        this();
    }

    public static String getCurrentUrl() {
        String url;
        try {
            // Any failure along the tab chain, including a missing tab or view, returns null
            // instead of throwing.
            url = FrameController.instance.currentTab.exploreView.getUrl();
        } catch (Exception e) {
            e.printStackTrace();
            url = null;
        }
        return url;
    }

    public static void syncPlayerTime(float pos, float endTime) {
        try {
            if (!(FrameController.instance == null || FrameController.instance.currentTab == null)) {
                if (!(FrameController.instance.currentTab.exploreView == null || FrameController.instance.currentTab.exploreView.getCurWebView() == null)) {
                    FrameController.instance.currentTab.exploreView.getCurWebView().resumeTimers();
                    FrameController.instance.currentTab.exploreView.getCurWebView().mediaPlayerTimeChanged(pos, endTime);
                }
            }
        } catch (Throwable e) {
            // Any throwable is logged, so a failing web view never interrupts the caller.
            Logger.error("printStackTrace:", e);
        }
    }

    public static boolean isOwnVideoSite() {
        boolean matches = false;
        String curUrl = getCurrentUrl();
        if (TextUtils.isEmpty(curUrl)) {
            return matches;
        }
        // A plain substring test, so either host anywhere in the URL, even inside a query, counts
        // as a match.
        if (curUrl.contains("media-one.example") || curUrl.contains("media-two.example")) {
            matches = true;
        }
        return matches;
    }

    private VideoPlayerLauncher() {
    }

    public static VideoPlayerLauncher getInstance() {
        return instanceHolder.get();
    }

    public final void recordPlayStat(String url) {
        String networkType = NetworkUtil.getNetworkType();
        // Side effect: pageUrl is updated here, and a later play compares it with the current page
        // URL.
        String currentUrl = this.pageUrl = getCurrentUrl();
        StatReporter.getInstance();
        StatReporter.track("240000-3", StatGate.encode(url), networkType, StatGate.encode(currentUrl), String.valueOf(this.playerKind));
    }

    public final void play(String path, int mode) {
        int defaultPlayer = 2;
        // Own sites always, and any mode but 4 while storage is blocked, are forced to mode 1;
        // this also replaces a -1 request, so the setting is then never read.
        if (isOwnVideoSite() || (mode != 4 && !VideoPlayerUtil.isNotBlocked())) {
            mode = 1;
        }
        // mode -1: pick the player from the user's setting
        if (mode == -1) {
            if (isOwnVideoSite()) {
                defaultPlayer = 1;
            } else {
                SettingsManager.getInstance();
                // Setting 2 gives mode 1, setting 3 means an external player, anything else keeps
                // mode 2; setting 3 leads to openInExternalPlayer and returns with no statistic.
                switch (SettingsManager.getPlayerSetting()) {
                    case 2:
                        defaultPlayer = 1;
                        break;
                    case 3:
                        defaultPlayer = -1;
                        break;
                    default:
                        break;
                }
            }
            if (defaultPlayer == -1) {
                VideoPlayerUtil.openInExternalPlayer(path);
                return;
            }
        } else {
            defaultPlayer = mode;
        }
        this.videoUrl = path;
        try {
            String title;
            if (FrameController.instance.currentTab != null && FrameController.instance.currentTab.exploreView != null
                    && AdFilter.isNetworkUrl(this.videoUrl)) {
                title = FrameController.instance.currentTab.exploreView.getTitle();
            } else {
                // Local paths use the text after the last separator: "/sdcard/v/a.mp4" gives
                // "a.mp4"; with no separator lastIndexOf is -1 and the whole string is used.
                title = this.videoUrl.substring(this.videoUrl.lastIndexOf(File.separatorChar) + 1, this.videoUrl.length());
            }
            new StringBuilder("pageTitle ").append(title).append(" , url ").append(this.videoUrl);
            // An empty title leaves the previous videoTitle in place; only an exception clears it.
            if (!TextUtils.isEmpty(title)) {
                this.videoTitle = title;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.videoTitle = "";
        }
        // Every break out of launch goes on to recordPlayStat; only the external-player paths
        // return without recording.
        launch: {
            if (CyberVideoSession.getInstance().installed) {
                playCyber(path, defaultPlayer);
            } else {
                // The install offer needs engine support, a mode other than 4, no earlier prompt,
                // an ARM CPU, and not a web URL on the page already recorded in pageUrl; failing
                // any of these goes to the built-in or external player.
                if (WebCoreManager.getInstance().isCyberSupported() && !(AdFilter.isWebUrl(path) && !TextUtils.isEmpty(this.pageUrl) && TextUtils.equals(this.pageUrl, getCurrentUrl())) && defaultPlayer != 4 && !VideoPlayerConfig.downloadPrompted && VideoPlayerUtil.isArmDevice()) {
                    CyberPlayerInstaller instance = CyberPlayerInstaller.getInstance();
                    if (FlyflowState.connected && DeviceInfo.isSdcardAvailable()) {
                        // While a download is running nothing is played, but the statistic is
                        // still recorded.
                        if (!instance.downloading) {
                            String downloadUrl = CyberVideoSession.getInstance().downloadUrl;
                            long fileSize = CyberVideoSession.getInstance().fileSize;
                            // Without a download URL or a positive size there is nothing to offer,
                            // so the built-in player is used.
                            if (TextUtils.isEmpty(downloadUrl) || fileSize <= 0) {
                                getInstance().openVideo(path);
                            } else {
                                // Install a local player archive if one is present, otherwise offer the download
                                download: {
                                    try {
                                        // Storage is checked again inside the try; without it
                                        // message 0 is sent and the launch ends.
                                        if (!DeviceInfo.isSdcardAvailable()) {
                                            CyberPlayerInstaller.sendPlayerMessage(0);
                                            break launch;
                                        }
                                        String archivePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                                + "/baidu/ffinter/cyber" + File.separator + "cyberplayer.7z";
                                        File file = new File(archivePath);
                                        if (file.exists()) {
                                            CyberPlayerInstaller.getInstance();
                                            // The archive is extracted only after its checksum
                                            // passes, and message 1 is sent only if the library is
                                            // then found installed; otherwise control falls
                                            // through to the download offer.
                                            if (CyberPlayerInstaller.verifyMd5(file)) {
                                                Bd7zUtil.extract(archivePath, VideoPlayerConfig.cyberLibDir);
                                                CyberPlayerInstaller.getInstance();
                                                if (CyberPlayerInstaller.isLibraryInstalled()) {
                                                    CyberPlayerInstaller.sendPlayerMessage(1);
                                                    break launch;
                                                }
                                            }
                                        }
                                    } catch (Throwable th) {
                                        Logger.error("printStackTrace:", th);
                                        // A failure during the local install skips the download
                                        // offer and sends message 0 instead.
                                        break download;
                                    }
                                    CyberPlayerInstaller.getInstance().canRetry = false;
                                    // Setting downloadPrompted keeps later plays from offering the
                                    // download again while it stays set, since the condition above
                                    // checks it.
                                    VideoPlayerConfig.downloadPrompted = true;
                                    Intent intent = new Intent(BdApplication.getAppContext(), BdCyberDownloadActivity.class);
                                    intent.putExtra("url", downloadUrl);
                                    intent.putExtra("filesize", fileSize);
                                    // Without a browser activity the intent is not started and
                                    // message 0 follows.
                                    if (BrowserActivity.activityInstance != null) {
                                        BrowserActivity.activityInstance.startActivity(intent);
                                        break launch;
                                    }
                                }
                                CyberPlayerInstaller.sendPlayerMessage(0);
                            }
                        }
                    } else {
                        Logger.debug("use original player : sdcard not exist or network not ok !");
                        getInstance().openVideo(path);
                    }
                } else if (BrowserUtils.isNeonDevice() || Build.VERSION.SDK_INT >= 14) {
                    playOriginal(path, defaultPlayer);
                } else {
                    VideoPlayerUtil.openInExternalPlayer(path);
                    return;
                }
            }
        }
        recordPlayStat(path);
    }

    public final void openVideo(String path) {
        // Web URLs and local files use the built-in player with the default mode; anything else
        // goes to an external app.
        if (AdFilter.isWebUrl(path) || AdFilter.isLocalFile(AdFilter.toLocalPath(path))) {
            playOriginalDefault(path);
        } else {
            VideoPlayerUtil.openInExternalPlayer(path);
        }
    }

    public final void playOriginal(String path, int mode) {
        this.playerKind = 0;
        OriginalPlayer originalPlayer = OriginalPlayer.getInstance();
        int doubleClick;
        // Ignore a repeated request for the same video within a short interval
        if (!TextUtils.isEmpty(originalPlayer.lastUrl) && originalPlayer.lastUrl.equals(path)) {
            // A mode 3 request uses a 2000 ms window, every other mode 1000 ms.
            if (mode == 3) {
                doubleClick = 2000;
            } else {
                doubleClick = 1000;
            }
            if (System.currentTimeMillis() - originalPlayer.lastPlayTime < doubleClick) {
                // The timestamp is refreshed even when the request is ignored, so steady taps keep
                // extending the window: the same URL at 0 ms and 800 ms in mode 2 ignores the
                // second, and a third at 1500 ms is ignored too (700 < 1000).
                originalPlayer.lastPlayTime = System.currentTimeMillis();
                return;
            }
        }
        originalPlayer.lastPlayTime = System.currentTimeMillis();
        originalPlayer.lastUrl = path;
        originalPlayer.play(mode);
    }

    public final void playOriginalDefault(String path) {
        int defaultPlayerMode;
        // Mode 2 unless storage is blocked, then mode 1; playCyberDefault chooses the same way.
        if (VideoPlayerUtil.isNotBlocked()) {
            defaultPlayerMode = 2;
        } else {
            defaultPlayerMode = 1;
        }
        playOriginal(path, defaultPlayerMode);
    }

    public final void playCyber(String url, int type) {
        // The kind is set before starting, so recordPlayStat reports this engine.
        this.playerKind = 1;
        CyberVideoController.getInstance().play(url, type);
    }

    public final void playCyberDefault(String path) {
        int defaultPlayerMode;
        if (VideoPlayerUtil.isNotBlocked()) {
            defaultPlayerMode = 2;
        } else {
            defaultPlayerMode = 1;
        }
        playCyber(path, defaultPlayerMode);
    }
}
