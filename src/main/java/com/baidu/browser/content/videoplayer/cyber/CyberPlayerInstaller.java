/*
 * Decides whether the player's native libraries can be installed from a local archive, and starts
 * or defers their download. updatePlayerInfo refreshes the download address, size and checksum
 * through PlayerInfoRequest. It does so only when the shared CyberVideoSession record is stale or
 * incomplete. verifyMd5, isArchiveReady and openCyberDownload check the cyberplayer.7z archive on
 * external storage against that record's md5, and a verified archive is extracted with Bd7zUtil
 * into the library directory. isLibraryInstalled then confirms both .so files and persists the
 * installed flag. Outcomes reach the UI thread as messages on the browser activity's handler, and
 * the single instance's downloading flag stops repeated downloads.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.browser.content.cliponyu.BdCliponyuDetailActivity;
import com.baidu.browser.content.cliponyu.video.BdCliponyuCyberDownloadActivity;
import com.baidu.browser.content.videoplayer.VideoPlayerConfig;
import com.baidu.browser.content.videoplayer.VideoPlayerUtil;
import com.baidu.browser.core.common.util.Singleton;
import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.jni.Bd7zUtil;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

/**
 * 极速播放器安装逻辑类,负责安装判断初始等工作
 *
 */
public final class CyberPlayerInstaller {

    /**
     * Set true by requestDownload; while it is true, openCyberDownload and requestDownload both
     * return at once.
     */
    public boolean downloading;
    public boolean ready = false;
    public boolean checked = false;
    /**
     * Cleared by openCyberDownload just before it launches the download activity.
     */
    public boolean canRetry;
    /**
     * Backs getInstance, so every caller shares the same installer and therefore the same
     * downloading flag.
     */
    private static Singleton<CyberPlayerInstaller> instanceHolder =
            new PrefsHolder();


    private CyberPlayerInstaller() {

    }

    /**
     * Package-private so code in this package can build the instance while the no-argument
     * constructor stays private.
     */
    CyberPlayerInstaller(byte b) {
        this();
    }

    /**
     * Masks each byte with 0xFF to stop sign extension and left-pads single digits, giving two
     * lowercase hex characters per byte: 0x0A gives "0a" and -1 gives "ff", so a 16-byte MD5
     * becomes 32 characters. An empty array gives "".
     */
    private static String bytesToHex(byte[] b) {
        String str = "";
        String stmp = "";
        for (int i = 0; i < b.length; i++) {
            stmp = Integer.toHexString(b[i] & 0XFF);

            if (stmp.length() == 1) {
                str = str + "0" + stmp;
            } else {
                str = str + stmp;
            }

        }
        return str;
    }

    @SuppressLint("DefaultLocale")
    public static void updatePlayerInfo() {
        // Does nothing when offline, so no request is made and no session field changes.
        if (FlyflowState.connected) {
            long updateTS = CyberVideoSession.getInstance().lastUpdateTime;//上次更新时间
            long now = System.currentTimeMillis();
            long diff = now - updateTS;
            boolean update = false;
            // Example: last update 10 hours ago with url and size stored means no request; 30
            // hours ago means a request; a stored time at or after now means the time is reset to
            // now and a request is made. Missing url or size forces a request within the 24 hours.
            if (diff < 24 * 60 * 60 * 1000 ) {//每隔24小时 检查一次升级
                if (diff > 0) {
                    String url = CyberVideoSession.getInstance().downloadUrl;
                    long filesize = CyberVideoSession.getInstance().fileSize;
                    if (TextUtils.isEmpty(url) || filesize <= 0) {
                        update = true;
                    }
                } else {//校准时间
                    CyberVideoSession.getInstance().setUpdateTime(System.currentTimeMillis());
                    update = true;
                }
            } else {
                update = true;
            }

            if (update) {
                String playerVer = CyberVideoSession.getInstance().sdkVersion;
                // An empty SDK version is replaced by the default and persisted, so the request
                // always carries a version.
                if (TextUtils.isEmpty(playerVer)) {
                    playerVer = "1.7.1.2";
                    CyberVideoSession.getInstance().sdkVersion = playerVer;
                    CyberVideoSession.getInstance().beginEdit();
                    CyberVideoSession.getInstance().putString("key_cyber_player_sdk_ver",
                            CyberVideoSession.getInstance().sdkVersion);
                    CyberVideoSession.getInstance().commitEdit();
                }
                String cpuvata = CyberVideoSession.getInstance().cpuType;//已保存的cpu类型
                // The CPU type is detected once, uppercased, replaced by ARMV7_NEON when unknown
                // and persisted; later calls reuse the stored value. Both branches start the same
                // request.
                if (!TextUtils.isEmpty(cpuvata)) {
                    PlayerInfoRequest playerInfo = new PlayerInfoRequest(cpuvata, playerVer);
                    playerInfo.start();
                } else {
                    cpuvata = VideoPlayerUtil.getCpuVariant().toUpperCase();//本次cpu类型
                    if (cpuvata.contains("UNKNOWN")) {
                        cpuvata = "ARMV7_NEON";
                    }
                    CyberVideoSession.getInstance().cpuType = cpuvata;
                    CyberVideoSession.getInstance().beginEdit();
                    CyberVideoSession.getInstance().putString("key_cyber_player_cpu",
                            CyberVideoSession.getInstance().cpuType);
                    CyberVideoSession.getInstance().commitEdit();
                    PlayerInfoRequest playerInfo = new PlayerInfoRequest(cpuvata, playerVer);
                    playerInfo.start();
                }
            }
        }
    }

    /**
     * Posts what 4099 with errCode as arg1 to the browser activity's UI handler; the message is
     * dropped when no activity instance exists.
     */
    public static void sendPlayerMessage(int errCode) {
        if (BrowserActivity.activityInstance != null) {
            final android.os.Handler uiHandler = BrowserActivity.activityInstance.uiHandler;
            Message msg = uiHandler.obtainMessage(4099, errCode, 0);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * 校验 md5
     */
    public static boolean verifyMd5(File file) {
        // Maps the whole file read-only, digests it and compares the hex with the session's md5.
        // The result is false when the stored md5 is empty or differs, or when any Throwable
        // occurs, such as a missing file. The comparison is case-sensitive, and bytesToHex yields
        // lowercase digits.
        boolean ret = false;
        try {
            FileInputStream in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            MappedByteBuffer byteBuffer = ch.map(FileChannel.MapMode.READ_ONLY,
                    0, file.length());
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(byteBuffer);
            in.close();
            String md5 = bytesToHex(messagedigest.digest());
            String serverMD5 = CyberVideoSession.getInstance().md5;
            if (!TextUtils.isEmpty(serverMD5) && TextUtils.equals(md5, serverMD5)) {
                ret = true;
            }
        } catch (Throwable e) {
            Logger.error("printStackTrace:", e);
        }
        return ret;
    }

    /**
     * 动态so包是否已经下载成功
     */
    public static boolean isArchiveReady() {
        boolean operation = false;
        // Without external storage the archive cannot exist, so this returns false before touching
        // the path.
        if (!DeviceInfo.isSdcardAvailable()) {
            return false;
        }
        String libPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/baidu/ffinter/cyber"
                + File.separator + "cyberplayer.7z";
        File libFile = new File(libPath);
        // True only when the archive exists and its MD5 matches the session's.
        if (libFile.exists()) {
            if (CyberPlayerInstaller.getInstance().verifyMd5(libFile)) {
                operation = true;
            }
        }
        return operation;
    }

    /**
     * 极速so动态库是否已经安装完毕
     */
    public static boolean isLibraryInstalled() {
        boolean flag = true;
        try {
            // cyberLibDir is joined without a separator, so it must end with one for these paths
            // to land inside it.
            File coreSo = new File(VideoPlayerConfig.cyberLibDir + "libcyberplayer-core.so");
            File playSo = new File(VideoPlayerConfig.cyberLibDir + "libcyberplayer.so");
            if (!coreSo.exists() || !playSo.exists()) {
                flag = false;
            }
            // Only success is persisted; a missing file never writes installed = false.
            if (flag) {
                CyberVideoSession.getInstance().installed = true;
                CyberVideoSession.getInstance().beginEdit();
                CyberVideoSession.getInstance().putBoolean("key_cyber_player_installed",
                        CyberVideoSession.getInstance().installed);
                CyberVideoSession.getInstance().commitEdit();
            }
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static CyberPlayerInstaller getInstance() {
        return instanceHolder.get();
    }

    /**
     * 打开一个Activity进行下载。
     */
    /** The live page waiting for the player's address to offer its download. */
    static BdCliponyuDetailActivity pendingDownload;

    public final void openCyberDownload(BdCliponyuDetailActivity activity) {
        // Flow: stop when offline, without storage or while downloading. If url or size is
        // unknown, fetch them. Otherwise try a local install, and if that does not finish, launch
        // the download screen.
        if (!FlyflowState.connected || !DeviceInfo.isSdcardAvailable()) {
            Logger.debug("sdcard not exist or network not ok !");
            return ;
        }
        if (this.downloading) {
            return;
        }
        String url = CyberVideoSession.getInstance().downloadUrl;//cyber player下载url
        long filesize = CyberVideoSession.getInstance().fileSize;//cyber player 包大小
        if (TextUtils.isEmpty(url) || filesize <= 0) {
            // Not known yet (the start may have been offline): asked for now, and the download
            // offered to the activity when it comes.
            pendingDownload = activity;
            updatePlayerInfo();
            return;
        }
        try {
            //如果本地有7z包直接解压,并安装
            if (!DeviceInfo.isSdcardAvailable()) {
                return;
            }
            String libPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/baidu/ffinter/cyber"
                    + File.separator + "cyberplayer.7z";
            final File libFile = new File(libPath);
            // A verified archive is extracted. If both libraries then exist, what 4101 with arg1 1
            // goes to the UI handler and no download is offered. A missing archive, an MD5
            // mismatch or an extraction without both libraries falls through to the download
            // screen.
            if (libFile.exists()) {
                //md5校验
                if (CyberPlayerInstaller.getInstance().verifyMd5(libFile)) {
                    Bd7zUtil.extract(libPath, VideoPlayerConfig.cyberLibDir);
                    if (CyberPlayerInstaller.getInstance().isLibraryInstalled()) {
                        if (BrowserActivity.activityInstance != null) {
                            final android.os.Handler uiHandler =
                                    BrowserActivity.activityInstance.uiHandler;
                            Message msg = uiHandler.obtainMessage(
                                    4101, 1, 0);
                            uiHandler.sendMessage(msg);
                        }
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure during the local attempt ends the call without offering the download.
            Logger.error("printStackTrace:", e);
            return;
        }
        // Both flags are set before the null check, so they change even when no activity is
        // launched.
        getInstance().canRetry = false;
        VideoPlayerConfig.downloadPrompted = true;
        Intent intent = new Intent(BdApplication.getAppContext(),
                BdCliponyuCyberDownloadActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("filesize", filesize);
        if (activity != null) {
            // The activity receives the result under request code 200.
            activity.startActivityForResult(intent, 200);
        }
    }

    public final void requestDownload() {
        if (this.downloading) {
            return;
        }
        // Set before queuing, so a second call returns even while the task is being added.
        this.downloading = true;

        // An existing player task is resumed rather than duplicated; otherwise a new one is queued
        // with the session url under the file name cyberplayer.7z.
        if (DownloadManager.getInstance().hasTask(DownloadManager.TYPE_CYBER_PLAYER)) {
            DownloadManager.getInstance().resumeTask(DownloadManager.TYPE_CYBER_PLAYER);

        } else {
            String url = CyberVideoSession.getInstance().downloadUrl;//cyber player下载url
            DownloadManager.getInstance().addTask(DownloadManager.TYPE_CYBER_PLAYER,
                    url, "cyberplayer.7z", false);
        }
    }
}
