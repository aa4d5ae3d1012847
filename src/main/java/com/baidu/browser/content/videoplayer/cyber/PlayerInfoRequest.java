/*
 * start sends one request through the shared RequestDispatcher, which answers with onSuccess or
 * onFailed. onSuccess stores the answer in the session's fields and preferences, then passes any
 * activity waiting for it to the installer on the UI thread.
 */
package com.baidu.browser.content.videoplayer.cyber;

import android.net.Uri;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.util.Logger;
import com.baidu.browser.version.VersionConfig;

import com.baidu.browser.content.cliponyu.BdCliponyuDetailActivity;
import com.baidu.browser.util.UiUtils;

import org.json.JSONObject;

/**
 * Asks the browser server where the cyber player package for this CPU and SDK version is, and
 * keeps the answer ({"url": ..., "size": bytes, "md5": ...}) in the CyberVideoSession. A failed
 * request changes nothing, so the original player stays in use.
 */
final class PlayerInfoRequest implements HttpCallback {

    final String cpuType;
    final String sdkVersion;

    PlayerInfoRequest(String cpuType, String sdkVersion) {
        this.cpuType = cpuType;
        this.sdkVersion = sdkVersion;
    }

    void start() {
        HttpRequest request = new HttpRequest();
        // The Uri builder encodes both values before it appends them as cpu and ver.
        request.url = Uri.parse(VersionConfig.getInstance().getUrl("/video/cyberplayer.do")).buildUpon()
                .appendQueryParameter("cpu", cpuType).appendQueryParameter("ver", sdkVersion)
                .build().toString();
        RequestDispatcher.getInstance().send(request, this);
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            // A missing key or a size that is not a number throws into the catch before anything
            // is stored, so a partial answer changes nothing.
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            String url = json.getString("url");
            long size = json.getLong("size");
            String md5 = json.getString("md5");
            CyberVideoSession session = CyberVideoSession.getInstance();
            // The fields and the preferences change together under the session's lock, as one
            // batch through its editor.
            synchronized (session) {
                session.downloadUrl = url;
                session.fileSize = size;
                session.md5 = md5;
                session.beginEdit();
                session.putString("key_cyber_player_url", url);
                session.putString("key_cyber_player_size", String.valueOf(size));
                session.putString("key_cyber_player_md5", md5);
                session.commitEdit();
            }
            // The update time is saved only after a readable answer.
            session.setUpdateTime(System.currentTimeMillis());
            // The waiting activity is read and then cleared, so this answer offers it the download
            // at most once. An empty url or a size of zero drops it without a dialog.
            final BdCliponyuDetailActivity pending = CyberPlayerInstaller.pendingDownload;
            CyberPlayerInstaller.pendingDownload = null;
            if (pending != null && size > 0 && url.length() > 0) {
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed by the time the UI thread runs this, so it
                        // is checked again.
                        if (!pending.isFinishing()) {
                            CyberPlayerInstaller.getInstance().openCyberDownload(pending);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.warn("cyber player info unreadable: " + e.getMessage());
        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.warn("cyber player info not fetched: " + msg);
    }
}
