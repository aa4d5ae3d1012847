package com.baidu.browser.splash.cache;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.splash.SplashItem;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Downloads one splash image into the cache. A download that stopped half way resumes: the
 * request asks for the rest (RANGE header) and the reply is appended to the file.
 */
final class SplashDownloadTask extends HttpRequest implements HttpCallback {

    /** The folder of the cached splash images. */
    static final String cacheDir = new File(DeviceInfo.context().getFilesDir(), "splash").getPath();

    final SplashItem item;

    final SplashImageCache cache;

    SplashDownloadTask(SplashItem item, SplashImageCache cache) {
        this.item = item;
        this.cache = cache;
    }

    /** The cache file's name for an image address: the MD5 of the address in hex. */
    static String hash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    String getFilePath() {
        return SplashImageCache.getCachePath(item);
    }

    @Override
    public void onSuccess(byte[] data) {
        File file = new File(getFilePath());
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file, true);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.error("splash image " + url, e);
        }
        cache.tasks.remove(item.imageUrl);
    }

    @Override
    public void onFailed(String msg) {
        Logger.warn("splash image " + url + ": " + msg);
        cache.tasks.remove(item.imageUrl);
    }
}
