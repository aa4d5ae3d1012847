package com.baidu.browser.content.news.netframework;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.core.net.HttpRequest;
import com.baidu.browser.core.net.RequestDispatcher;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.UiUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

/**
 * Fetches a JSON reply of the content servers and fills an object of the given type from it
 * (Gson, by field name); the callback gets the object, or the error, on the main thread.
 */
public final class NetRequestManager {

    private static NetRequestManager instance;

    private NetRequestManager() {
    }

    public static synchronized NetRequestManager getInstance() {
        if (instance == null) {
            instance = new NetRequestManager();
        }
        return instance;
    }

    /** GETs the url and fills target, an object of type, from the reply. */
    public <T> void request(String url, final Class<T> type, final T target,
            final NewsRequestCallback callback) {
        HttpRequest request = new HttpRequest();
        request.url = url;
        RequestDispatcher.getInstance().send(request, new HttpCallback() {
            @Override
            public void onSuccess(byte[] data) {
                Object result;
                try {
                    result = new GsonBuilder().registerTypeAdapter(type, new InstanceCreator<T>() {
                        @Override
                        public T createInstance(Type t) {
                            return target;
                        }
                    }).create().fromJson(new String(data, "UTF-8"), type);
                } catch (Exception e) {
                    Logger.error("bad reply", e);
                    onFailed(String.valueOf(e));
                    return;
                }
                final Object parsed = result;
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadSuccess(parsed);
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadError(new com.a.a.al());
                    }
                });
            }
        });
    }
}
