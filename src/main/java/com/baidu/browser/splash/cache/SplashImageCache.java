/*
 * Starts resumable downloads of splash-ad images and works out where each image is cached. The
 * cache path is SplashDownloadTask.cacheDir plus a file name made by SplashDownloadTask.hash of
 * the image URL. download() builds a SplashDownloadTask that reports back to this object. It asks
 * only for the bytes after what the task's file already holds, then sends the task through
 * RequestDispatcher.
 */
package com.baidu.browser.splash.cache;

import android.text.TextUtils;

import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.splash.SplashItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 开屏广告图片缓存
 */
public final class SplashImageCache implements SplashDataListener {
    /**
     * 数据监听器
     */
    private SplashDataListener listener;
    
    /**
     * 下载任务
     */
    public HashMap<String, SplashItem> tasks;
    
    /**
     * 构造方法
     * @param listener listener
     */
    public SplashImageCache(SplashDataListener listener) {
        this.listener = listener;
        this.tasks = new HashMap<String, SplashItem>();
    }
    
    /**
     * 返回图片缓存路径
     * @param ad 开屏广告
     * @return 缓存路径
     */
    public static String getCachePath(SplashItem ad) {
        // An ad with a null or empty imageUrl has no cache file, so the empty string is returned
        // instead of a path.
        if (TextUtils.isEmpty(ad.imageUrl)) {
            return "";
        }
        
        String fileName = SplashDownloadTask.hash(ad.imageUrl);
        return SplashDownloadTask.cacheDir
                + File.separator
                + fileName;
    }
    
    /**
     * 下载开屏图片
     * @param ad 开屏数据
     */
    public final void download(SplashItem ad) {
        // 开始下载
        SplashDownloadTask task = new SplashDownloadTask(ad, this);
        // The task downloads from the ad's image URL, so the same URL also decides the task's file
        // path below.
        task.url = ad.imageUrl;
        
        String filePath = task.getFilePath();
        File file = new File(filePath);
        // With no partial file, the offset stays 0 and the header below asks for the whole image.
        long downloadedSize = 0;
        if (file.exists()) {
            downloadedSize = file.length();
        }
        // 设置下载请求头信息，从已下载的位置继续
        Map<String, String> headers = new HashMap<String, String>();
        // Open-ended byte range starting at the current file size: a file that already holds 1024
        // bytes sends "bytes=1024-", so only the rest is requested.
        headers.put("RANGE", "bytes=" + downloadedSize + "-");
        task.headers = headers;
        
        // The task is passed both as the request and as its own callback, so the dispatcher's
        // results go straight back to it.
        RequestDispatcher.getInstance().send(task, task);
    }
}
