/*
 * Download callback for the player library archive. onStart stamps the uptime and onEnd turns it
 * into elapsed seconds. A successful download is extracted into VideoPlayerConfig.cyberLibDir, a
 * copy is kept under the external storage directory, and then the downloaded file and its record
 * are deleted; a failed download is cancelled. Progress and end events go to one listener chosen
 * by CyberPlayerInstaller flags: canRetry feeds the controller status and its float view;
 * otherwise ready targets the cliponyu download activity, and an unchecked installer targets
 * BdCyberDownloadActivity.currentInstance.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.SystemClock;

import com.baidu.browser.content.cliponyu.video.BdCliponyuCyberDownloadActivity;
import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.downloads.BdDownloadCallbackBase;
import com.baidu.browser.downloads.DownloadInfo;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.downloads.DownloadStatus;
import com.baidu.browser.jni.Bd7zUtil;
import com.baidu.browser.util.AssetUtils;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

import java.io.File;

public class BdCyberDownloadCallback extends BdDownloadCallbackBase {

    /**
     * Holds the start uptime in milliseconds after onStart, and the elapsed seconds after onEnd.
     */
    long downloadTime;

    @SuppressLint("DefaultLocale")
    public void onEnd(int status, DownloadInfo info) {
        // For example, a start at 10000 and an end at 73500 gives 63500 ms, stored as 63 seconds
        // after integer division.
        downloadTime = SystemClock.uptimeMillis() - downloadTime;
        downloadTime = downloadTime / 1000L;
        String.format("cyber player download end ,status=%d,info=%d ,time=%d",
                new Object[] {
                        Integer.valueOf(status),
                        Long.valueOf(info.receivedSize),
                        Long.valueOf(downloadTime)
                });
        boolean ret = DownloadStatus.isSuccess(status);

        if (ret) {
            String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // All file work needs the SD card; without it nothing is extracted or copied, though
            // the downloaded file is still deleted below on success.
            if (DeviceInfo.isSdcardAvailable()) {
                String cyberPlayerDirPath = rootDir + "/baidu/ffinter/cyber";
                File cyberPlayerDir = new File(cyberPlayerDirPath);
                if (!cyberPlayerDir.exists()) {
                    cyberPlayerDir.mkdirs();
                }
                String fileName = info.path;
                String cyberPlayer7zFilePath = cyberPlayerDirPath + File.separator + "cyberplayer.7z";
                try {
                    String zipRootDir = VideoPlayerConfig.cyberLibDir;
                    // Extraction comes first; if it throws, the copy is skipped too and the error
                    // is only logged.
                    Bd7zUtil.extract(fileName, zipRootDir);
                    AssetUtils.copy(fileName, cyberPlayer7zFilePath);
                } catch (Throwable e) {
                    Logger.log("printStackTrace:", e);
                }
                CyberPlayerInstaller.getInstance();
                CyberPlayerInstaller.isLibraryInstalled();
            }
        } else {
            DownloadManager.getInstance().cancel(info.taskId);
            Logger.warn("down cyber fail !");
        }
        // End messages use what 1, with the status in arg1, the received size in arg2 and the
        // total size as an Integer obj; both sizes are narrowed to int.
        if (CyberPlayerInstaller.getInstance().canRetry) {
            CyberVideoController controller = CyberVideoController.getInstance();
            controller.setStatus(PlayerState.DOWN_END);
            if (controller.floatView != null) {
                controller.floatView.onDownloadEnd(status);
            }
        } else {
            try {
                if (CyberPlayerInstaller.getInstance().ready) {
                    BdCliponyuCyberDownloadActivity activity = BdCliponyuCyberDownloadActivity.instance;
                    activity.downloadHandler.sendMessage(activity.downloadHandler.obtainMessage(
                            1, status, (int)info.receivedSize, Integer.valueOf((int)info.totalSize)));
                } else if (!CyberPlayerInstaller.getInstance().checked) {
                    BdCyberDownloadActivity activity = BdCyberDownloadActivity.currentInstance;
                    activity.handler.sendMessage(activity.handler.obtainMessage(
                            1, status, (int)info.receivedSize, Integer.valueOf((int)info.totalSize)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Cleared after the listeners are notified, whether or not the download succeeded; the
            // file is deleted only on success, after extraction and the copy have used it.
            CyberPlayerInstaller.getInstance().downloading = false;
            if (ret) {
                info.deleteRecord();
                String filePath = info.path;
                File file = new File(filePath);
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onProgressChanged(long receivedSize, long fileSize) {
        if (CyberPlayerInstaller.getInstance().canRetry) {
            String per = BrowserUtils.formatPercent(receivedSize, fileSize);
            CyberVideoController controller = CyberVideoController.getInstance();
            controller.setStatus(PlayerState.DOWN_REFRESH);
            if (controller.floatView != null) {
                controller.floatView.onDownloadProgress(per);
            }
        } else {
            try {
                if (CyberPlayerInstaller.getInstance().ready) {
                    BdCliponyuCyberDownloadActivity activity = BdCliponyuCyberDownloadActivity.instance;
                    // Progress messages use what 0, with the received and total sizes narrowed to
                    // int in arg1 and arg2.
                    activity.downloadHandler.sendMessage(activity.downloadHandler.obtainMessage(
                            0, (int)receivedSize, (int)fileSize));
                } else if (!CyberPlayerInstaller.getInstance().checked) {
                    BdCyberDownloadActivity activity = BdCyberDownloadActivity.currentInstance;
                    activity.handler.sendMessage(activity.handler.obtainMessage(
                            0, (int)receivedSize, (int)fileSize));
                }
            } catch (Throwable e) {
                Logger.log("printStackTrace:", e);
            }
        }
    }

    public void onStart() {
        downloadTime = SystemClock.uptimeMillis();
    }

    protected void showCompleteTip(int statusCode, DownloadInfo info, boolean isPicture,
            boolean noImageAdblock) {
    }

}
