package com.baidu.browser.content.news.newdetail;

import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

import java.util.List;

/**
 * The news server's reply to a news list request: {"meta": {"d": {"list": [news, ...]}}}.
 */
public class NewListResponse {
    private Meta meta;

    public Meta getMeta() {
        return meta;
    }

    /** The reply's envelope. */
    public static class Meta {
        private D d;

        public D getD() {
            return d;
        }
    }

    /** The reply's data: the news items. */
    public static class D {
        private List<NewsCardData.BdContentNewsModel> list;

        public List<NewsCardData.BdContentNewsModel> getList() {
            return list;
        }
    }
}
