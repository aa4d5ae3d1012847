package com.baidu.browser.homepage.loader;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.version.VersionConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Data the home page fetches from the browser server into a file of the app's files, where it is
 * read from until the next fetch replaces it.
 */
final class RemoteData implements HttpCallback {

    final File file;

    private RemoteData(File file) {
        this.file = file;
    }

    /** The file the data of the name is kept in. */
    static File file(String name) {
        return new File(DeviceInfo.context().getFilesDir(), name);
    }

    /** Fetches the service path (with the app's common parameters) into the file. */
    static void fetch(String path, File file) {
        HttpRequest request = new HttpRequest();
        request.url = NetworkUtil.buildUrl(VersionConfig.getInstance().getUrl(path), null);
        RequestDispatcher.getInstance().send(request, new RemoteData(file));
    }

    @Override
    public void onSuccess(byte[] data) {
        File tmp = new File(file.getPath() + ".tmp");
        try {
            FileOutputStream out = new FileOutputStream(tmp);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("rename failed");
            }
        } catch (IOException e) {
            tmp.delete();
            Logger.error("home data " + file.getName(), e);
        }
    }

    @Override
    public void onFailed(String msg) {
        Logger.warn("home data " + file.getName() + ": " + msg);
    }
}
