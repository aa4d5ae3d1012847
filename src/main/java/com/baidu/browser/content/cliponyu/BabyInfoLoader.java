package com.baidu.browser.content.cliponyu;

import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.NewsRequestCallback;
import com.baidu.browser.version.VersionConfig;

import java.util.ArrayList;

/**
 * The live channels, from the browser server's "/cliponyu/list.do?page=N": the featured channel
 * ("baby") and a page of the others ("list"). A first load replaces what is held, a load of more
 * appends the next page; the handler is told as message 1 (loaded) or 2 (failed).
 */
public final class BabyInfoLoader {

    private static BabyInfoLoader instance;

    /** True while a request runs. */
    static boolean loading;

    BdCliponyuBabyInfo babyInfo;
    ArrayList<BdCliponyuBabyInfo> babyList;
    private int page;

    /** The server's reply. */
    static final class Reply {
        BdCliponyuBabyInfo baby;
        ArrayList<BdCliponyuBabyInfo> list = new ArrayList<BdCliponyuBabyInfo>();
    }

    public static synchronized BabyInfoLoader getInstance() {
        if (instance == null) {
            instance = new BabyInfoLoader();
        }
        return instance;
    }

    void load(final boolean more, final ListRequestHandler handler) {
        final int next = more ? page + 1 : 1;
        loading = true;
        NetRequestManager.getInstance().request(VersionConfig.getInstance().getUrl("/cliponyu/list.do")
                + "?page=" + next, Reply.class, new Reply(), new NewsRequestCallback() {
                    @Override
                    public void onLoadSuccess(Object data) {
                        Reply reply = (Reply) data;
                        loading = false;
                        page = next;
                        if (!more || babyList == null) {
                            babyInfo = reply.baby;
                            babyList = new ArrayList<BdCliponyuBabyInfo>();
                        }
                        babyList.addAll(reply.list);
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onLoadError(com.a.a.al error) {
                        loading = false;
                        handler.sendEmptyMessage(2);
                    }
                });
    }
}
