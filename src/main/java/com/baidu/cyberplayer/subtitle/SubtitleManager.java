/*
 * Coordinates subtitle display for a video view by taking either a local subtitle file or a URL to
 * download, validating paths and extensions, and feeding the file to a lazily created
 * SubtitleController whose update listener pushes each cue to the SubtitleView. Online sources
 * download asynchronously through SubtitleLoader, and the completion listener then follows the
 * same load path and applies any initial sync offset. releaseSubtitle reports usage statistics and
 * discards the controller. A later seekTo rebuilds the controller from the remembered subtitlePath
 * and reapplies the pending and manual offsets. Errors go to the shared SubtitleErrorCallback with
 * numeric codes, and download entry points also answer their DownFinishCallback.
 */
package com.baidu.cyberplayer.subtitle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.subtitle.utils.DownFinishCallback;
import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;
import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;
import com.baidu.cyberplayer.utils.DownloadInfo;
import com.baidu.cyberplayer.utils.Logger;
import com.baidu.cyberplayer.utils.NetworkUtils;
import com.baidu.cyberplayer.utils.StatisticsReporter;
import com.baidu.cyberplayer.utils.SubtitleDispatcher;
import com.baidu.cyberplayer.utils.SubtitleLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubtitleManager {

    /**
     * Records where the current subtitle came from, so reportStatistics can choose which path and
     * type code to send.
     */
    private enum SubtitleSource {
        LOCAL, ONLINE
    }

    Context context;
    private BVideoView videoView;
    SubtitleController controller;
    SubtitleView subtitleView;
    SubtitleErrorCallback errorCallback;
    private SubtitleSettings settings;
    /**
     * Volatile so that a read on another thread sees the last value written by setIsShowSubtitle.
     */
    private volatile boolean showSubtitle;
    /**
     * Path last handed to the controller; for downloads it is the local file, which is what lets
     * seekTo reload after releaseSubtitle.
     */
    String subtitlePath;
    private String onlinePath;
    /**
     * Last offset given to manualSyncSubtitle, kept across releases so seekTo can reapply it and
     * reportStatistics can send it.
     */
    private int syncOffset;
    private SubtitleSource sourceType;
    /**
     * Initial offset from a download request; startLoadSubtitle zeroes it on every load, so it
     * must be set again afterwards.
     */
    int pendingSyncOffset;

    public SubtitleManager(Context context, BVideoView videoView, SubtitleView subtitleView,
            SubtitleErrorCallback subtitleErrorCallback) {
        this.context = context;
        this.videoView = videoView;
        this.subtitleView = subtitleView;
        this.errorCallback = subtitleErrorCallback;
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the dot is last; e.g.
     * "a.b.srt" gives "srt" and "movie." gives "".
     */
    private static String getFileExtension(String path) {
        int i;
        return (i = path.lastIndexOf('.')) != -1 && i != path.length() - 1 ? path.substring(i + 1) : "";
    }

    /**
     * Joins with exactly one slash, e.g. "/sdcard/sub" and "x.srt" give "/sdcard/sub/x.srt";
     * returns null when either check fails, each check having already reported its own error.
     */
    private String buildFilePath(String downloadDirPath, String destFileName) {
        return ensureWritableDir(downloadDirPath) && isValidSubtitleName(destFileName) ? (!downloadDirPath.endsWith("/") ? downloadDirPath + "/" : downloadDirPath) + destFileName : null;
    }

    /**
     * The controller is made only once per cycle, so later loads reuse it; only a successful
     * creation makes the view visible and wires cue updates.
     */
    private void initSubtitle() {
        if (controller != null) {
            Logger.d("SubtitlePlayManager", "subtitle has already inited");
            return;
        }

        controller = SubtitleController.create(context, videoView, subtitleView, errorCallback);
        if (controller == null) {
            return;
        }
        setIsShowSubtitle(true);
        bindEngine();
    }

    /**
     * Path and source are stored before init, so that the 3001 error report and later statistics
     * refer to this request.
     */
    private void startLoadSubtitle(String subtitlePath, SubtitleSource sourceType) {
        this.subtitlePath = subtitlePath;
        this.sourceType = sourceType;
        pendingSyncOffset = 0;

        initSubtitle();

        if (controller == null) {
            Logger.d("SubtitlePlayManager", "init subtitle failed");
            SubtitleError.notifyErrorOccurred(context, this.subtitlePath, errorCallback,
                    3001, "subtitle init failed");
            return;
        }
        controller.loadSubtitle(subtitlePath);
        return;
    }

    /**
     * onlinePath is set at once, so statistics show the URL even if the download fails; on success
     * the downloaded file is loaded as ONLINE.
     */
    private void downloadSubtitleAsync(String subtitleUrl, String downloadPath,
            int offsetMs, DownFinishCallback downFinishCallback) {
        onlinePath = subtitleUrl;
        SubtitleLoader subtitleLoader = new SubtitleLoader(new SubtitleLoader.OnLoadFinishListener() {
            @Override
            public void onLoadFinished(SubtitleResult<String> loadResult) {
                if (loadResult.error != null) {
                    SubtitleError.notifyErrorOccurred(context, subtitleUrl, errorCallback,
                            loadResult.error.errorCode,
                            loadResult.error.errorMsg);

                    if (downFinishCallback != null) {
                        downFinishCallback.onDownFinished(false, loadResult.error.errorMsg);
                    }
                } else {
                    subtitlePath = loadResult.value;
                    startLoadSubtitle(subtitlePath, SubtitleSource.ONLINE);

                    // Assigned after startLoadSubtitle because that call resets pendingSyncOffset
                    // to zero; applied only if the controller was created.
                    if (offsetMs != 0) {
                        pendingSyncOffset = offsetMs;
                        if (controller != null) {
                            controller.applySyncOffset(offsetMs);
                        }
                    }

                    if (downFinishCallback != null) {
                        downFinishCallback.onDownFinished(true, loadResult.value);
                    }
                }
            }
        });
        subtitleLoader.download(subtitleUrl, downloadPath);
    }

    /**
     * Lower-cases first, so "Movie.SRT" passes; the path must be non-null, which startSubtitle
     * checks beforehand.
     */
    private boolean isSubtitleFile(String subtitlePath) {
        subtitlePath = subtitlePath.toLowerCase();
        return subtitlePath.endsWith(".srt") || subtitlePath.endsWith(".ass") || subtitlePath.endsWith(".ssa");
    }

    /**
     * Requires a non-null controller, which initSubtitle guarantees; getSubtitleSettings creates
     * the settings on first use so the view starts with the current style.
     */
    private void bindEngine() {
        controller.setOnSubtitleUpdateListener(new SubtitleDispatcher.OnSubtitleUpdateListener() {
            @Override
            public void onSubtitleUpdate(DownloadInfo downloadInfo) {
                subtitleView.showSubtitleText(downloadInfo);
            }
        });
        subtitleView.setSubtitleSettings(getSubtitleSettings());
    }

    /**
     * Accepts only srt, ass or ssa in any case, using the text after the last dot; anything else
     * reports error 3002 and returns false.
     */
    private boolean isValidSubtitleName(String subtitleName) {
        String subtitleExtension = getFileExtension(subtitleName);
        if (subtitleExtension.equalsIgnoreCase("srt")) {
            return true;
        } else if (subtitleExtension.equalsIgnoreCase("ass")) {
            return true;
        } else if (subtitleExtension.equalsIgnoreCase("ssa")) {
            return true;
        } else {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback,
                    3002,
                    "file Name must end with subtitle type, fileName: " + subtitleName);
            return false;
        }
    }

    /**
     * Sends a source type code, the URL for online sources or the file path otherwise, and the
     * last manual offset; a JSON failure is only logged.
     */
    private void reportStatistics() {
        JSONObject stPros = new JSONObject();
        try {
            if (sourceType == SubtitleSource.ONLINE) {
                stPros.put("01", "030102");
                stPros.put("04", onlinePath);
            } else {
                stPros.put("01", "030101");
                stPros.put("04", subtitlePath);
            }

            stPros.put("05", syncOffset);
            StatisticsReporter.report(context, stPros);
        } catch (JSONException e) {
            Logger.e("SubtitlePlayManager", "add statistic data fail", e);
        }
    }

    /**
     * mkdirs is true only when it created the directory, so an existing one must also be writable;
     * otherwise error 3013 is reported.
     */
    private boolean ensureWritableDir(String downloadDirPath) {
        File file = new File(downloadDirPath);
        if (file.mkdirs() || file.isDirectory() && file.canWrite()) {
            return true;
        }

        SubtitleError.notifyErrorOccurred(context, "", errorCallback,
                3013, "down dir not writable, dirPath: " + downloadDirPath);
        return false;
    }

    /**
     * One lazily created instance is kept for the manager's lifetime, so style and listeners
     * persist across loads.
     */
    public final SubtitleSettings getSubtitleSettings() {
        if (settings == null) {
            this.settings = new SubtitleSettings(context, errorCallback);
        }

        return this.settings;
    }

    public final boolean isShowSubtitle() {
        return showSubtitle;
    }

    /**
     * Before any load this returns without storing the offset; zero takes the forward branch, and
     * negative values reach adjustSyncBackward with their sign unchanged.
     */
    public final void manualSyncSubtitle(int offsetMs) {
        if (controller == null) {
            return;
        }

        syncOffset = offsetMs;
        if (offsetMs >= 0) {
            controller.adjustSyncForward(offsetMs);
        } else {
            controller.adjustSyncBackward(offsetMs);
        }
    }

    /**
     * Statistics are reported even if nothing was loaded; the view is cleared before release so
     * the last cue does not stay on screen. subtitlePath and syncOffset survive for seekTo.
     */
    public final void releaseSubtitle() {
        reportStatistics();
        if (controller != null) {
            subtitleView.showSubtitleText((DownloadInfo) null);
            controller.release();
            controller = null;
        }

        if (settings != null) {
            settings.clearListeners();
        }
    }

    /**
     * After a release, the controller is rebuilt through the local entry point, which resets
     * pendingSyncOffset and marks the source LOCAL. The offset is therefore saved first and
     * restored, and the manual offset is reapplied before seeking.
     */
    public final void seekTo(int skipSec) {
        if (controller == null) {
            if (subtitlePath == null) {
                return;
            }

            int offset = pendingSyncOffset;
            startSubtitle(subtitlePath);
            // Reload failed, so there is nothing to seek.
            if (controller == null) {
                return;
            }
            if (offset != 0) {
                pendingSyncOffset = offset;
                controller.applySyncOffset(offset);
            }

            manualSyncSubtitle(syncOffset);
        }

        controller.seekTo(skipSec);
    }

    /**
     * INVISIBLE rather than GONE keeps the view's layout space.
     */
    public final void setIsShowSubtitle(boolean isCanVisied) {
        showSubtitle = isCanVisied;
        if (showSubtitle) {
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            subtitleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks only that the path is non-empty and ends in a subtitle extension, then loads
     * synchronously through startLoadSubtitle.
     */
    public final void startSubtitle(String localSubtitlePath) {
        if (TextUtils.isEmpty(localSubtitlePath)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback, 3002, "subtitlePath must not empty.");
            return;
        } else if (!isSubtitleFile(localSubtitlePath)) {
            SubtitleError.notifyErrorOccurred(context, localSubtitlePath,
                    errorCallback, 3002, "subtitlePath must be end with subtitle type");
            return;
        }

        startLoadSubtitle(localSubtitlePath, SubtitleSource.LOCAL);
    }

    /**
     * Each check runs in order and stops at the first failure, answering the callback with false;
     * the download happens only when all checks pass.
     */
    public final void startSubtitle(String subtitleUrl, String fullSubPath,
            int syncMs, DownFinishCallback downFinishCallback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback,
                    3006, "network not connected!");
            if (downFinishCallback != null) {
                downFinishCallback.onDownFinished(false, "network not connected!");
            }
            return;
        }

        if (TextUtils.isEmpty(fullSubPath)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback,
                    3002, "fullPath must not be empty!");
            if (downFinishCallback != null) {
                downFinishCallback.onDownFinished(false, "fullPath must not be empty!");
            }
            return;
        }

        File file = new File(fullSubPath);
        String dirPath = file.getParent();
        // A bare file name has no parent and fails without an error report; the other two checks
        // report their own errors.
        if (dirPath == null || !ensureWritableDir(dirPath) || !isValidSubtitleName(fullSubPath)) {
            if (downFinishCallback != null) {
                downFinishCallback.onDownFinished(false, "fullPath not writable or illegal!");
            }

            return;
        }

        downloadSubtitleAsync(subtitleUrl, fullSubPath, syncMs, downFinishCallback);
        return;
    }

    /**
     * buildFilePath performs both the directory and the file-name checks and returns null on
     * either failure.
     */
    public final void startSubtitle(String subtitleUrl, String fullSubDirPath, String subFileName,
            int syncMs, DownFinishCallback downFinishCallback) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            SubtitleError.notifyErrorOccurred(context, subtitleUrl, errorCallback,
                    3006, "network not connected!");
            if (downFinishCallback != null) {
                downFinishCallback.onDownFinished(false, "network not connected!");
            }

            return;
        }

        if (TextUtils.isEmpty(fullSubDirPath) || TextUtils.isEmpty(subFileName)) {
            SubtitleError.notifyErrorOccurred(context, "", errorCallback,
                    3002, "params must not be empty!");
            if (downFinishCallback != null) {
                downFinishCallback.onDownFinished(false, "params must not be empty!");
            }
            return;
        }

        String downloadPath = buildFilePath(fullSubDirPath, subFileName);
        if (downloadPath == null) {
            if (downFinishCallback != null) {
                downFinishCallback.onDownFinished(false, "dir or fileName illegal!");
            }

            return;
        }

        downloadSubtitleAsync(subtitleUrl, downloadPath, syncMs, downFinishCallback);
        return;
    }
}
