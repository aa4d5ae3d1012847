package com.baidu.browser.content.picture;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.content.news.netframework.ParamWrap;
import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData;
import com.baidu.browser.version.VersionConfig;

/**
 * Asks the browser server for a page of a picture category: "/picture/list.do" with category,
 * channel, count, type (1: the newest, or those newer than id; 0: those older than id) and id.
 * The reply ({"data": [...]}) goes to the handler as message 0, with arg1 the type; a failure
 * as message 4.
 */
final class PictureLoader {

    private final Context context;
    private final Handler handler;

    PictureLoader(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    void load(int categoryId, String channel, String cursorId, String count, final int type,
            boolean animated) {
        ParamWrap params = new ParamWrap(VersionConfig.getInstance().baseUrl, "/picture/list.do");
        params.setParam("category", categoryId);
        params.setParam("channel", channel == null ? "" : channel);
        params.setParam("count", count);
        params.setParam("type", type);
        if (!TextUtils.isEmpty(cursorId)) {
            params.setParam("id", cursorId);
        }
        NetRequestManager.getInstance().request(params.buildRequestUrl(), PicCardData.class,
                new PicCardData(), new NewsRequestCallback() {
                    @Override
                    public void onLoadSuccess(Object data) {
                        handler.sendMessage(handler.obtainMessage(0, type, -1, data));
                    }

                    @Override
                    public void onLoadError(com.a.a.al error) {
                        handler.sendMessage(handler.obtainMessage(4, type, -1));
                    }
                });
    }
}
