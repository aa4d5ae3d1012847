/*
 * Opens a tapped news item in the browser's news detail view. The item's links, server id and
 * image urls go with it as extras, and then the float dialog closes.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

/**
 * A news item: opens it in the browser's news reader.
 */
final class NewsItemClickListener implements View.OnClickListener {
    final NewsAdapter adapter;
    final NewsCardData.BdContentNewsModel news;

    NewsItemClickListener(NewsAdapter adapter, NewsCardData.BdContentNewsModel news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        // A row without a news model does nothing, so no detail page starts without data.
        if (news == null) {
            return;
        }
        Context context = adapter.owner.getContext();
        Intent intent = FloatPageLauncher.newIntent(context, "action.floatwindow.newsdetail");
        // Both the transcoded and the original link are sent, with the id and both image urls,
        // under fixed key names. Whatever reads the newsdetail intent must use these same keys.
        intent.putExtra("transcoded_url", news.getTranscoded());
        intent.putExtra("origin_url", news.getLink());
        intent.putExtra("news_id", news.getServerId());
        intent.putExtra("news_icon_image", news.getImage());
        intent.putExtra("news_icon_listbigimage", news.getListBigImage());
        FloatPageLauncher.start(context, intent);
    }
}
