package com.baidu.cyberplayer.utils;

import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleResult;

import java.io.File;
import java.io.IOException;

/**
 * Downloads a subtitle file in the background and hands the saved path, or the error, to its
 * listener on the main thread.
 */
public final class SubtitleLoader {

    public interface OnLoadFinishListener {
        void onLoadFinished(SubtitleResult<String> result);
    }

    final OnLoadFinishListener listener;

    public SubtitleLoader(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    public void download(String url, String savePath) {
        new SubtitleDownloadTask(this, url, savePath).execute();
    }

    /**
     * Makes file a new empty file, replacing any earlier one, with its folder created as needed.
     */
    boolean createFile(File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        if (file.exists() && !file.delete()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            Logger.logException("SubtitleLoader", "create file fail: " + file, e);
            return false;
        }
    }

    SubtitleResult<String> createErrorResult(int errorCode, String errorMsg) {
        Logger.log("SubtitleLoader", errorCode + ": " + errorMsg);
        return SubtitleResult.failure(new SubtitleError(errorCode, errorMsg));
    }
}
