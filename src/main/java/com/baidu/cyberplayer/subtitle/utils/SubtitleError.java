package com.baidu.cyberplayer.subtitle.utils;

import android.content.Context;
import android.os.Handler;

import com.baidu.cyberplayer.utils.Logger;

/**
 * A subtitle error code with its message, and the way errors reach the app's callback.
 */
public final class SubtitleError {

    public final int errorCode;
    public final String errorMsg;

    public SubtitleError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Logs the error and tells callback, if any, on the context's main thread.
     */
    public static void notifyErrorOccurred(Context context, final String subtitlePath,
            final SubtitleErrorCallback callback, final int errorCode, final String errorMsg) {
        Logger.log("SubtitleError", errorCode + " " + errorMsg + " (" + subtitlePath + ")");
        if (callback == null) {
            return;
        }
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSubtitleError(subtitlePath, errorCode, errorMsg);
            }
        });
    }
}
