/*
 * Routes the web engine's download, Flash and video-play callbacks for one explore view.
 * onDownloadStart picks one path per URL. A file URL only logs a warning. A URL the explore view
 * opens as a video needs nothing more. A music MIME type goes to the shared music downloader
 * behind a one-second duplicate guard. Anything else goes to the download router. onPlayVideo
 * either shows a one-time confirm dialog or starts the video player at once. Any exception in
 * onDownloadStart is printed and swallowed.
 */
package com.baidu.browser.explorer;

import com.baidu.browser.config.AppConfig;
import com.baidu.browser.settings.BrowserSettings;
import com.baidu.browser.common.settings.SpdyModeManager;
import com.baidu.browser.content.videoplayer.VideoPlayerLauncher;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.filter.AdFilter;
import com.baidu.browser.flashplayer.FlashPlayer;
import com.baidu.browser.framework.DownloadRouter;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.framework.VideoPlayConfirmListener;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.music.MusicDownloader;
import com.baidu.browser.util.Logger;
import com.baidu.browser.webkit.WebCoreManager;
import com.baidu.webkit.sdk.BDownloadListener;

final class DownloadEventListener implements BDownloadListener {

    final BdExploreView exploreView;

    public DownloadEventListener(BdExploreView exploreView) {
        this.exploreView = exploreView;
    }

    @Override
    public final void onDownloadFlash(String url) {
        // Each Flash callback builds a new FlashPlayer on the explore view's context.
        new FlashPlayer(this.exploreView.getContext()).play(url);
    }

    @Override
    public final void onDownloadStart(String url, String useragent, String contentDisposition, String mimetype,
            long fileSize) {
        try {
            if (url.startsWith("file:///")) {
                Logger.warn("must NOT download a saved file or link, strange case");
            } else if (this.exploreView.openVideoOnDownloadStart(url, useragent, contentDisposition, mimetype,
                    fileSize)) {
                // Reaching this branch means openVideoOnDownloadStart returned true and already
                // handled the URL, so the built message is discarded and nothing else runs.
                new StringBuilder().append(url).append(" is a video, directly open it.");
            } else if (AdFilter.isMusicMimeType(mimetype)) {
                new StringBuilder().append(url).append(" is a music, download and try to open it.");
                // The music downloader is created lazily on the first music download and reused
                // afterwards, so its lastUrl and lastTime span all tabs.
                if (MusicDownloader.instance == null) {
                    MusicDownloader.instance = new MusicDownloader();
                }
                MusicDownloader musicDownloader = MusicDownloader.instance;

                // Ignore the same url started again within one second
                boolean ignoreDownloadStart;
                long currentDownloadTime = System.currentTimeMillis();
                // A lastTime of 0 means no earlier accepted start. With lastTime 5000, a start at
                // 5800 for the same URL in any letter case is dropped, but one at 6000 is
                // accepted. A dropped start leaves lastTime unchanged, so repeats are timed from
                // the last accepted one.
                if (musicDownloader.lastTime != 0 && currentDownloadTime - musicDownloader.lastTime < 1000
                        && url.equalsIgnoreCase(musicDownloader.lastUrl)) {
                    Logger.debug("oh duplicate download");
                    ignoreDownloadStart = true;
                } else {
                    musicDownloader.lastUrl = url;
                    musicDownloader.lastTime = currentDownloadTime;
                    ignoreDownloadStart = false;
                }
                if (!ignoreDownloadStart) {
                    // The tab is put in download mode and its progress is forced to 100 in both
                    // the view and the frame's bar, so the load looks finished.
                    TabWindow curTab = musicDownloader.frame.currentTab;
                    curTab.downloadMode = true;

                    BdExploreView curView = curTab.exploreView;
                    curView.setCurProgress(100);
                    musicDownloader.frame.progressBar.setProgressAndShowIfNecessary(100);
                    curView.checkIndex();
                    int currentIndex = curView.getCurIndex();
                    // If the current history entry is the download URL itself, the view navigates
                    // back, but not to the home page.
                    if (curView.isContainUrl(currentIndex, url)) {
                        new StringBuilder().append(url).append(" is a download link, directly go back.");
                        curView.goBackNotToHome();
                    }

                    // Accepted music URLs are queued as media tasks in the shared download
                    // manager.
                    DownloadManager.getInstance().addTask(DownloadManager.TYPE_MEDIA, url, null, false);
                }
            } else {
                // Every other MIME type is handed to the download router along with the URL.
                DownloadRouter.getInstance().startDownload(url, mimetype);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onPlayVideo(String videoUrl) {
        DownloadRouter router = DownloadRouter.getInstance();
        if (videoUrl == null || videoUrl.length() == 0) {
            return;
        }

        boolean needVideoConfirmDialog = false;
        // The dialog is needed only when SPDY is available and enabled, the Zeus core is loaded,
        // t5Config is enabled and the prompt has not yet been shown.
        if (SpdyModeManager.isAvailable(false, true) && SpdyModeManager.isEnabled()) {
            WebCoreManager.getInstance();
            if (WebCoreManager.isZeusLoaded() && AppConfig.getInstance().t5Config.isEnabled()
                    && !BrowserSettings.getInstance().videoPromptShown) {
                needVideoConfirmDialog = true;
            }
        }
        if (needVideoConfirmDialog) {
            ConfirmDialog confirmDlg = new ConfirmDialog(BrowserActivity.activityInstance);
            confirmDlg.setTitle(R.string.dy);
            confirmDlg.setMessage(R.string.vo);
            // The positive button plays through the router via VideoPlayConfirmListener. The
            // negative button has no listener, so it only closes the dialog.
            confirmDlg.setPositiveBtn(R.string.dl, new VideoPlayConfirmListener(router, videoUrl));
            confirmDlg.setNegativeBtn(R.string.ct, null);
            confirmDlg.apply();
            confirmDlg.show();

            // The flag is set in memory, so later calls in this process skip the dialog. It is
            // also written under "biz_smf_video" between beginEdit and commit.
            BrowserSettings settings = BrowserSettings.getInstance();
            settings.videoPromptShown = true;
            settings.beginEdit();
            settings.putBoolean("biz_smf_video", true);
            settings.commit();
        } else {
            // Without the prompt, the video starts straight away.
            VideoPlayerLauncher.getInstance().play(videoUrl, -1);
        }
    }
}
