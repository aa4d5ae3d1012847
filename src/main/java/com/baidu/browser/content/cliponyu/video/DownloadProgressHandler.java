package com.baidu.browser.content.cliponyu.video;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.downloads.DownloadStatus;

/**
 * Shows the player download's course in the dialog. Message 0 is progress (arg1 received, arg2
 * total); message 1 is the end (arg1 status, arg2 received, obj the Integer total): a success
 * closes the dialog with result 200 and "video_cyber_download_success", a failure as cancelled.
 */
public final class DownloadProgressHandler extends Handler {
    final BdCliponyuCyberDownloadActivity activity;

    DownloadProgressHandler(BdCliponyuCyberDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.updateProgress(msg.arg1, msg.arg2);
                break;
            case 1:
                activity.updateProgress(msg.arg2, ((Integer) msg.obj).intValue());
                if (DownloadStatus.isSuccess(msg.arg1)) {
                    Intent intent = new Intent();
                    intent.putExtra("video_cyber_download_success", true);
                    activity.setResult(200, intent);
                    activity.finish();
                } else {
                    activity.finishCanceled();
                }
                break;
            default:
                break;
        }
    }
}
