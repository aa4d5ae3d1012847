package com.baidu.browser.content.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.browser.content.model.BdContentMobulaNewsAdModel;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;

/**
 * A tap on a news row opens it in the news detail pager, which can swipe through the whole list;
 * the item counts as read. Ad rows handle their own taps.
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final NewsListFragment fragment;

    NewsItemClickListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof NewsCardData.BdContentNewsModel) || item instanceof BdContentMobulaNewsAdModel
                || fragment.activity == null) {
            return;
        }
        NewsCardData.BdContentNewsModel news = (NewsCardData.BdContentNewsModel) item;
        news.setIsReaded(true);
        NewsListFragment.readedServerIds.add(news.getServerId());
        Intent intent = new Intent(fragment.activity, BdNewsDetailActivity.class);
        intent.putExtra("news_detail_from_where", fragment.sourceType);
        intent.putExtra("extra_category", String.valueOf(fragment.category));
        intent.putExtra("news_id", news.getServerId());
        intent.putExtra("detail_data", fragment.newsList);
        fragment.startActivityForResult(intent, 1);
    }
}
