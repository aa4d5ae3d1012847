/*
 * A floating-window page listing news. It requests the news list on construction, shows NEWS_COUNT
 * items at a time through NewsAdapter, and lets the user page through them or open the full news
 * in BrowserActivity. NewsLoadCallback fills newsList, pageIndex and the views on load, and
 * refresh advances pageIndex over that same list. Paging state is stored in AppPreferences, which
 * is opened and closed around each access.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.NewsApi;
import com.baidu.browser.content.news.netframework.ParamWrap;
import com.baidu.browser.content.news.newdetail.NewListResponse;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

public final class NewsWindow extends RelativeLayout implements View.OnClickListener {

    private ListView newsListView;

    /**
     * Package-visible so NewsLoadCallback can show it when there is nothing to list.
     */
    TextView emptyView;
    
    /**
     * The full loaded list; each page is drawn from it by index with wrap-around.
     */
    List<BdContentCardData> newsList;

    NewsAdapter newsAdapter;

    private TextView refreshButton;

    private TextView moreButton;

    private FloatWindowDialog windowCallback;
    
    /**
     * Start of the current page; this class only increases it, and NewsLoadCallback wraps it into
     * range.
     */
    int pageIndex = 0;
    
    LinearLayout listContainer;

    public NewsWindow(Context context, FloatWindowDialog callback) {
        super(context);
        windowCallback = callback;
        LayoutInflater.from(getContext()).inflate(R.layout.c5, this);
        newsListView = (ListView) findViewById(R.id.float_window_news_listview);
        emptyView = (TextView) findViewById(R.id.background_image);
        listContainer = (LinearLayout) findViewById(R.id.list_container);
        newsAdapter = new NewsAdapter(this);
        newsListView.setAdapter(newsAdapter);
        newsListView.setOverScrollMode(OVER_SCROLL_NEVER);

        refreshButton = (TextView) findViewById(R.id.float_window_news_txt_refresh);
        refreshButton.setOnClickListener(this);

        moreButton = (TextView) findViewById(R.id.float_window_news_txt_more);
        moreButton.setOnClickListener(this);
        
        pageIndex = 0;
        
        CardDataManager.getInstance().addListener(new CardLoadCallback(this));
        AppPreferences pref = AppPreferences.getInstance();
        pref.open();
        pref.getLong("float_window_current_time" + ChannelUtils.getChannel(), 0L);
        System.currentTimeMillis();
        // The request starts as soon as the view is built; the list stays empty until
        // NewsLoadCallback responds.
        loadNews();
    }

    // Advances the saved position by a page while the first news id is unchanged, otherwise starts over
    static int getSavedPosition(String firstId) {
        // The position is not stored back here. With an unchanged id and a saved 8 it returns 12;
        // a new id is recorded and 0 is returned.
        int position = 0;
        AppPreferences pre = AppPreferences.getInstance();
        pre.open();
        int saved = pre.getInt("float_window_news_position", 0);
        if (!TextUtils.equals(firstId, pre.getString("float_window_news_first_id", ""))) {
            pre.putString("float_window_news_first_id", firstId);
        } else {
            position = saved + 4;
        }
        pre.close();
        return position;
    }

    /**
     * Requests the float news list with -1 for startId, endId and category, records the request
     * time under a channel-specific key, and passes the response to a new NewsLoadCallback.
     */
    final void loadNews() {
        ParamWrap paramWrap = new ParamWrap(NewsApi.NEWS_LIST_API_FLOAT.baseUrl, NewsApi.NEWS_LIST_API_FLOAT.path);
        paramWrap.setParam("startId", -1);
        paramWrap.setParam("endId", -1);
        paramWrap.setParam("category", -1);
        AppPreferences pre = AppPreferences.getInstance();
        pre.open();
        pre.putLong("float_window_current_time" + ChannelUtils.getChannel(), System.currentTimeMillis());
        pre.close();
        NetRequestManager.getInstance().request(paramWrap.buildRequestUrl(),NewListResponse.class,new NewListResponse(),new NewsLoadCallback(this));
    }
    
    public final static int NEWS_COUNT = 4;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.float_window_news_txt_refresh:
                if (windowCallback != null) {
                    windowCallback.sendStat();
                }
                // sendStat runs before these checks, so it is reported even when there is nothing
                // to page.
                if (newsList == null || newsList.size() == 0) {
                    return;
                }
                if (newsAdapter == null) {
                    return;
                }
                int count = newsList.size();
                // Four items or fewer fill a single page, so the whole list is shown and pageIndex
                // is left alone.
                if (count <= NEWS_COUNT) {
                    newsAdapter.setItems(newsList);
                } else {
                    // With 10 items and pageIndex 8, the next page starts at 12 and wraps to items
                    // 2, 3, 4, 5; the unwrapped 12 is what gets saved.
                    pageIndex += NEWS_COUNT;
                    List<BdContentCardData> list = new ArrayList<BdContentCardData>();
                    for (int i = 0; i < NEWS_COUNT; i ++) {
                        int index = (pageIndex + i) % count;
                        list.add(newsList.get(index));
                    }
                    newsAdapter.setItems(list);
                    savePosition(pageIndex);
                }
                StatReporter.getInstance().track("200205-2");
                break;
            case R.id.float_window_news_txt_more:
                Intent intent = new Intent(getContext(), BrowserActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when getContext() is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("action.floatwindow.news");
                getContext().startActivity(intent);
                // The dialog is closed after the browser is launched.
                FloatWindowManager.removeBigWindow(getContext());
                StatReporter.getInstance().track("200204-2");
                break;
            default:
                break;
        }
    }
    
    /**
     * Stores the raw page start for getSavedPosition to read back.
     */
    static void savePosition(int position) {
        AppPreferences pre = AppPreferences.getInstance();
        pre.open();
        pre.putInt("float_window_news_position", position);
        pre.close();
    }
}
