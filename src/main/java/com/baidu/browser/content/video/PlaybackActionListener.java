/*
 * Reacts to the play button of the football video player view. For normal and YouTube videos it
 * plays inside the page: it removes any leftover web view, moves to the cyber player if that was
 * installed after the page was built, then plays the stored normal url or resolves the YouTube url
 * first. For HTML videos it hands the page url to the static helper. That helper picks the cyber
 * player, the built-in player or an external player for normal videos, and opens the match data
 * screen for YouTube. For HTML pages it either opens the news page or first installs the cyber
 * player from a checked local package or a download prompt.
 */
package com.baidu.browser.content.video;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.browser.content.football.FootballMatchDataActivity;
import com.baidu.browser.content.football.FootballVideoType;
import com.baidu.browser.content.news.BdNewsOriginActivity;
import com.baidu.browser.content.video.detailnative.DetailNativeListener;
import com.baidu.browser.content.video.detailnative.VideoPlayerSwitcher;
import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.content.videoplayer.cyber.BdCyberDownloadActivity;
import com.baidu.browser.content.videoplayer.cyber.CyberPlayerInstaller;
import com.baidu.browser.content.videoplayer.cyber.CyberVideoSession;
import com.baidu.browser.filter.AdFilter;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.jni.Bd7zUtil;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UrlUtils;
import com.baidu.browser.webkit.WebCoreManager;

import java.io.File;

/**
 * Action of players.
 */
final class PlaybackActionListener implements DetailNativeListener {
    /**
     * Page controller shared with the other video tasks; this listener reads its urls and type and
     * changes its ready flag, player type and views.
     */
    final VideoPageController page;

    PlaybackActionListener(VideoPageController inPage) {
        this.page = inPage;
    }

    @Override
    public final void onVideoEvent(int inEvent, int inSessionId) {
        // Player events are ignored; only play requests are handled.
        return;
    }

    @Override
    public final void onPlayRequested() {
        // Handle the request on first play or when the player is not buffering.
        if (page.ready || !page.controller.isBuffering()) {
            page.ready = false;  // mark as processed
            // Normal and YouTube videos play in the page's own player view; HTML videos are handed
            // off to another screen below.
            if (page.videoType != FootballVideoType.HTML) {
                // Removes a YouTube web view left from an earlier web page fallback, which had
                // hidden the player view that is shown again below.
                page.detachWebView();
                // The switcher's type is chosen in the page constructor, so if the cyber player
                // got installed later, a new cyber view is created and added to the container.
                if (page.controller.videoType == VideoPlayerSwitcher.TYPE_ORIGINAL
                        && CyberVideoSession.getInstance().installed) {
                    page.controller.setVideoType(VideoPlayerSwitcher.TYPE_CYBER);
                    page.attachView();
                }
                page.controller.showVideoView();
                // Removing the queued delayed task first keeps at most one pending, even when play
                // is tapped repeatedly.
                page.handler.removeCallbacks(page.delayedLoadTask);
                if (page.controller.isPlaying()) {
                    page.controller.pauseVideo();
                    page.controller.updateProgress();
                    if (!TextUtils.isEmpty(page.normalUrl)) {
                        // An empty normal url means the YouTube id has not been resolved yet; once
                        // it resolves, its url is stored and later requests take this branch.
                        page.handler.postDelayed(page.delayedLoadTask, 500L);
                    } else {
                        // Does nothing when the url is empty or lacks the YouTube watch prefix or
                        // a video id after it.
                        page.loadYoutube(page.youtubeUrl);
                    }
                } else {
                    if (!TextUtils.isEmpty(page.normalUrl)) {
                        page.loadNormalUrl();
                    } else {
                        page.loadYoutube(page.youtubeUrl);
                    }
                }
            } else {
                // The page url comes from the constructor, which stores it for every type other
                // than YouTube and normal video.
                playFootballVideo(page.videoType, BdApplication.getAppContext(), page.htmlUrl);
            }
            // Playback statistic.
            StatReporter.getInstance().track("330017-3",
                    String.valueOf(page.statSource));
        }
    }

    /**
     * Plays a football video of the given type.
     */
    private static void playFootballVideo(FootballVideoType inType, Context inContext, String inUrl) {
        // Both stay empty except in the YouTube case; the log call also makes a null type throw
        // before the switch.
        String source = "";
        String time = "";
        Logger.debug("dev___check playFootballVideo type=" + inType.toString() + " url=" + inUrl
                + " source= time= teamScore=");
        switch (inType) {
            case NORMAL_VIDEO:
                // An empty url plays nothing and records no statistic.
                if (!UrlUtils.isEmpty(inUrl)) {
                    VideoPlayerLauncher launcher = VideoPlayerLauncher.getInstance();
                    // The value starts at 2 and becomes 1 for the launcher's own video sites or
                    // when the blocked check fails; it is passed unchanged to the play calls.
                    int playerType = 2;
                    if (VideoPlayerLauncher.isOwnVideoSite()
                            || !VideoPlayerUtil.isNotBlocked()) {
                        playerType = 1;
                    }
                    // The url and an empty title are stored on the launcher instance before any of
                    // the play or open calls below.
                    launcher.videoUrl = inUrl;
                    launcher.videoTitle = "";
                    // Any break out of this block jumps straight to recording the play statistic
                    // and skips the remaining fallbacks.
                    play:
                    {
                        // An installed cyber player plays at once; the steps below try to install
                        // it or use another player.
                        if (CyberVideoSession.getInstance().installed) {
                            launcher.playCyber(inUrl, playerType);
                        } else {
                            // True only for a web url whose page url on the launcher is non-empty
                            // and equal to the current url; such urls skip the install path and
                            // use the built-in player.
                            boolean knownUrl = AdFilter.isWebUrl(inUrl)
                                    && !TextUtils.isEmpty(launcher.pageUrl)
                                    && TextUtils.equals(launcher.pageUrl, VideoPlayerLauncher.getCurrentUrl());
                            boolean cyberSupported = WebCoreManager.getInstance().isCyberSupported();
                            // Installing the cyber player is tried only when the web core supports
                            // it.
                            if (!knownUrl && playerType != 4 && cyberSupported) {
                                CyberPlayerInstaller installer = CyberPlayerInstaller.getInstance();
                                // Installing needs both a network connection and an sd card;
                                // otherwise the video opens directly.
                                if (FlyflowState.connected && DeviceInfo.isSdcardAvailable()) {
                                    // While a download is already running nothing is played, but
                                    // the statistic is still recorded.
                                    if (!installer.downloading) {
                                        String downloadUrl = CyberVideoSession.getInstance().downloadUrl;
                                        long fileSize = CyberVideoSession.getInstance().fileSize;
                                        // Without a download url and a positive file size there is
                                        // nothing to fetch, so the video opens directly.
                                        if (!TextUtils.isEmpty(downloadUrl) && fileSize > 0L) {
                                            // Breaking this block skips the download prompt and
                                            // goes to the failure message after it.
                                            download:
                                            {
                                                try {
                                                    // The sd card is checked again here; without it a
                                                    // failure message is sent and the statistic
                                                    // recorded.
                                                    if (!DeviceInfo.isSdcardAvailable()) {
                                                        CyberPlayerInstaller.sendPlayerMessage(0);
                                                        break play;
                                                    }
                                                    // Use an already downloaded package if it is valid.
                                                    String path = Environment.getExternalStorageDirectory()
                                                            .getAbsolutePath() + "/baidu/ffinter/cyber"
                                                            + File.separator + "cyberplayer.7z";
                                                    File file = new File(path);
                                                    // A package already on the sd card is used only if
                                                    // its md5 checks out and extracting it leaves the
                                                    // library installed; otherwise the download prompt
                                                    // follows.
                                                    if (file.exists()) {
                                                        CyberPlayerInstaller.getInstance();
                                                        if (CyberPlayerInstaller.verifyMd5(file)) {
                                                            Bd7zUtil.extract(path, VideoPlayerConfig.cyberLibDir);
                                                            CyberPlayerInstaller.getInstance();
                                                            if (CyberPlayerInstaller.isLibraryInstalled()) {
                                                                // Message 1 after a successful local install,
                                                                // message 0 on the failure paths; the download is
                                                                // then skipped.
                                                                CyberPlayerInstaller.sendPlayerMessage(1);
                                                                break play;
                                                            }
                                                        }
                                                    }
                                                } catch (Throwable e) {
                                                    // Any Throwable, including one from the native
                                                    // extraction, is logged and leads to the failure
                                                    // message without a download prompt.
                                                    Logger.error("printStackTrace:", e);
                                                    break download;
                                                }
                                                // Download the cyber player.
                                                CyberPlayerInstaller.getInstance().canRetry = false;
                                                VideoPlayerConfig.downloadPrompted = true;
                                                Intent intent = new Intent(BdApplication.getAppContext(),
                                                        BdCyberDownloadActivity.class);
                                                intent.putExtra("url", downloadUrl);
                                                intent.putExtra("filesize", fileSize);
                                                intent.putExtra("from", "football");
                                                // The download screen needs a live browser activity;
                                                // without one, control falls out of the block to the
                                                // failure message.
                                                if (BrowserActivity.activityInstance != null) {
                                                    BrowserActivity.activityInstance.startActivity(intent);
                                                    break play;
                                                }
                                            }
                                            // Reached after a caught Throwable or when no browser
                                            // activity could start the download screen.
                                            CyberPlayerInstaller.sendPlayerMessage(0);
                                        } else {
                                            VideoPlayerLauncher.getInstance().openVideo(inUrl);
                                        }
                                    }
                                } else {
                                    // Used when there is no network connection or no sd card.
                                    Logger.info("use original player : sdcard not exist or network not ok !");
                                    VideoPlayerLauncher.getInstance().openVideo(inUrl);
                                }
                            } else {
                                // Devices that are not NEON and below API level 14 use an external
                                // player; this break leaves the switch, so no play statistic is
                                // recorded for them.
                                if (!BrowserUtils.isNeonDevice() && Build.VERSION.SDK_INT < 14) {
                                    VideoPlayerUtil.openInExternalPlayer(inUrl);
                                    break;
                                }
                                // All other cases that skip the cyber install path use the
                                // built-in player.
                                launcher.playOriginal(inUrl, playerType);
                            }
                        }
                    }
                    // Reached after every play path except the external player branch above.
                    launcher.recordPlayStat(inUrl);
                }
                break;
            case YOUTUBE: {
                if (UrlUtils.isEmpty("")) {
                    source = "Youtube";
                }
                int indexOf = "".indexOf("-");
                int lastIndexOf = "".lastIndexOf(":");
                if (indexOf >= 0 && lastIndexOf >= 0) {
                    indexOf++;
                    time = "".substring(indexOf, lastIndexOf);
                }
                // Opens the match data screen with the url and the source and time computed above;
                // the last argument is always empty.
                FootballMatchDataActivity.start(inContext, inUrl, source, time, "");
                break;
            }
            case HTML: {
                boolean cyberSupported = WebCoreManager.getInstance().isCyberSupported();
                boolean cyberEnabled = CyberVideoSession.getInstance().installed;
                // When the core supports the cyber player but it is not installed, an install is
                // tried first; in all other cases the page opens at once.
                if (cyberSupported && !cyberEnabled) {
                    String downloadUrl = CyberVideoSession.getInstance().downloadUrl;
                    long fileSize = CyberVideoSession.getInstance().fileSize;
                    // With no download url or size, this case breaks below and opens nothing.
                    if (!TextUtils.isEmpty(downloadUrl) && fileSize > 0L) {
                        CyberPlayerInstaller.getInstance();
                        try {
                            // Without an sd card the local package check is skipped and the
                            // download prompt follows.
                            if (DeviceInfo.isSdcardAvailable()) {
                                // Use an already downloaded package if it is valid.
                                String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                                        + "/baidu/ffinter/cyber" + File.separator + "cyberplayer.7z";
                                File file = new File(path);
                                if (file.exists()) {
                                    CyberPlayerInstaller.getInstance();
                                    if (CyberPlayerInstaller.verifyMd5(file)) {
                                        Bd7zUtil.extract(path, VideoPlayerConfig.cyberLibDir);
                                        CyberPlayerInstaller.getInstance();
                                        if (CyberPlayerInstaller.isLibraryInstalled()) {
                                            // After a successful local install the page opens from
                                            // the browser activity rather than the passed context.
                                            BdNewsOriginActivity.start(BrowserActivity.activityInstance, inUrl);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            Logger.error("printStackTrace:", e);
                            // On any Throwable the page still opens, and no download is offered.
                            BdNewsOriginActivity.start(inContext, inUrl);
                            break;
                        }
                        // Download the cyber player, the page is opened afterwards.
                        CyberPlayerInstaller.getInstance().canRetry = false;
                        VideoPlayerConfig.downloadPrompted = true;
                        Intent intent = new Intent(BdApplication.getAppContext(), BdCyberDownloadActivity.class);
                        intent.putExtra("url", downloadUrl);
                        intent.putExtra("filesize", fileSize);
                        intent.putExtra("from", "football");
                        intent.putExtra("htmlUrl", inUrl);
                        // With no browser activity the download screen is not started, and nothing
                        // opens.
                        if (BrowserActivity.activityInstance != null) {
                            BrowserActivity.activityInstance.startActivity(intent);
                        }
                    }
                    break;
                }
                // Opens the page directly when the core does not support the cyber player or it is
                // already installed.
                BdNewsOriginActivity.start(inContext, inUrl);
                break;
            }
            default:
                break;
        }
    }
}
