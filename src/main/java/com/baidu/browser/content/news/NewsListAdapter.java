/*
 * Supplies a ListView with rows for the news items of the list given to setData. Ad items get view
 * type 1 and a view that adView builds once through the ad's slot, loads and caches per item. The
 * other items get view type 0 and a news row, reused when a recycled one is given.
 */
package com.baidu.browser.content.news;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.content.ContentImageLoader;
import com.baidu.browser.content.model.BdContentMobulaNewsAdModel;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.inteo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a news list: a picture, the title (grey once read) and the source; an ad item
 * shows its ad view.
 */
final class NewsListAdapter extends BaseAdapter {
    private final Activity activity;
    private List<NewsCardData.BdContentNewsModel> data = new ArrayList<NewsCardData.BdContentNewsModel>();
    /** The view of each ad item, made and loaded once. */
    private final Map<BdContentMobulaNewsAdModel, View> adViews = new HashMap<BdContentMobulaNewsAdModel, View>();

    NewsListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list itself, not a copy, so the caller's later changes show after the
     * next notify.
     */
    void setData(ArrayList<NewsCardData.BdContentNewsModel> list) {
        data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types stop the ListView from passing an ad's view as convertView for a news
        // row, or the other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof BdContentMobulaNewsAdModel ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsCardData.BdContentNewsModel news = data.get(position);
        if (news instanceof BdContentMobulaNewsAdModel) {
            return adView((BdContentMobulaNewsAdModel) news, parent);
        }
        // A given convertView is always a news row, since ad views have their own type. Every
        // field is set again below, so nothing of the earlier item stays, and the title color is
        // set both ways.
        View row = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.news_list_item, parent, false);
        TextView title = (TextView) row.findViewById(R.id.news_item_title);
        title.setText(news.getTitle());
        title.setTextColor(news.isReaded() ? Color.GRAY : Color.BLACK);
        ((TextView) row.findViewById(R.id.news_item_source)).setText(news.getFeed());
        ImageView image = (ImageView) row.findViewById(R.id.news_item_image);
        ContentImageLoader.getInstance().displayNewsImage(activity, news.getImage(), image);
        return row;
    }

    private View adView(BdContentMobulaNewsAdModel ad, ViewGroup parent) {
        // Cached per ad item, so scrolling back returns the same loaded view instead of building
        // and loading another.
        View view = adViews.get(ad);
        if (view == null) {
            view = ad.adViewManager.createView(parent);
            ad.adViewManager.load();
            adViews.put(ad, view);
        }
        return view;
    }
}
