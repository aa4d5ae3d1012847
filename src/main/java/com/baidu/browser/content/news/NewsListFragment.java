/*
 * Shows one news category as a pull-to-refresh list that starts from items passed in the fragment
 * arguments, gets newer items from the network on pull-down and older ones on pull-up, and caches
 * a trimmed copy when destroyed. newInstance packs the category, first items and source; onCreate
 * unpacks them, records their server ids in seenServerIds and registers dataListener with
 * NewsDataHub; onCreateView builds the list and the adapter over newsList, so it must run before
 * onShow and the view helpers. The static methods take the fragment as a parameter, which lets the
 * callback and listener objects built here drive it. Refresh results are put in front of newsList
 * and load-more results are appended; both paths drop already seen ids and cap the list at 200
 * items. onDestroy strips ad models, writes up to 40 items to CardDataManager and unregisters the
 * listener.
 */
package com.baidu.browser.content.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.browser.ad.AdConfig;
import com.baidu.browser.ad.AdLoadListener;
import com.baidu.browser.ownad.loader.AdDualCardHolder;
import com.baidu.browser.ownad.loader.TypedAdView;
import com.baidu.browser.ad.view.FeedAdView;
import com.baidu.browser.ad.view.SplitAdController;
import com.baidu.browser.content.football.FootballMainActivity;
import com.baidu.browser.content.lottery.BdLotteryListActivity;
import com.baidu.browser.content.model.BdContentMobulaNewsAdModel;
import com.baidu.browser.content.model.BdContentPromotionNewsModel;
import com.baidu.browser.content.news.netframework.NetRequestManager;
import com.baidu.browser.content.news.netframework.NewsApi;
import com.baidu.browser.content.news.netframework.ParamWrap;
import com.baidu.browser.content.news.newdetail.NewListResponse;
import com.baidu.browser.content.widget.ContentPageFragment;
import com.baidu.browser.framework.ui.pulltorefresh.BdLoadingLayout;
import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshBase;

import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshEmptyView;
import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshListView;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.ContentDataUtils;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.ScrollListenerWrapper;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.UrlUtils;
import com.baidu.global.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class NewsListFragment extends ContentPageFragment {
    /**
     * Computed once, when the class is first loaded: twice the e4 dimension plus the status bar
     * height, so the BdApplication context must already exist at that point.
     */
    private static final int listTopPadding = BdApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.e4) * 2 + ScreenUtils.getStatusBarHeight(BdApplication.appContext);
    /**
     * Shared by every instance; an item whose server id is here and whose transcoded value is
     * non-null is marked read whenever items are loaded or shown.
     */
    public static HashSet<String> readedServerIds = new HashSet();
    /**
     * Filled lazily by the first onCreateView and then reused by all instances.
     */
    private static Resources sResources = null;
    /**
     * Created in onCreateView; it receives the raw response records on each refresh or load and
     * the whole newsList in onShow.
     */
    public NewsListRecord adapter;
    long lastUpdateTime;
    Activity activity = null;
    /**
     * Position where the last ad was inserted; 0 means none has been chosen yet, and
     * insertMobulaAd uses it to put a removed ad back in the same place.
     */
    private int adInsertPosition;
    private final AbsListView.OnScrollListener scrollListener = new NewsScrollListener(this);
    /**
     * Starts true, is set again by reloadList and is cleared by every refreshOrLoad call.
     */
    private boolean needReload = true;
    /**
     * With the starting value of -1, the 15-minute check in onShow always passes, so the first
     * show always triggers a refresh.
     */
    public long lastExitTime = -1;
    private final BdLoadingLayout.OnPullToRefreshClickListener onRetryClickListener = new RetryClickListener(this);

    private final BdPullToRefreshBase.OnRefreshListener onRefreshListener = new PullRefreshListener(this);
    private NewsDataListener dataListener = new NewsDataChangeListener(this);
    Context appContext = null;
    private View containerView = null;
    String endId;
    private BdPullToRefreshEmptyView emptyView;

    /**
     * Integer.MAX_VALUE marks "no category from the arguments"; onDestroy skips the cache write
     * while it still holds this value.
     */
    int category = Integer.MAX_VALUE;
    private NewsListAdapter newsAdapter = null;
    /**
     * This field is replaced by a new list whenever it is trimmed to 200 items, so the adapter
     * only sees the new list after refreshAdapter hands it over again.
     */
    ArrayList<NewsCardData.BdContentNewsModel> newsList = new ArrayList();
    DetailSource sourceType;
    /**
     * Passed as the startId of a refresh request by refreshOrLoad; a null value is sent as "-1".
     */
    String startId;
    BdPullToRefreshListView pullToRefreshList = null;
    /**
     * Every server id already in the list or already returned; filterDuplicates both checks this
     * set and adds to it.
     */
    private HashSet<String> seenServerIds = new HashSet();
    ListView listView;
    private int counter = 0;
    boolean isShowing;
    boolean isFirstLoad = true;
    boolean isLoaded = false;
    /**
     * Together with lastRequestTime this limits refreshes: a new one is sent only when no request
     * is flagged, or when the flagged one started more than 60 seconds ago.
     */
    boolean isRequesting = false;
    private long lastRequestTime = 0;

    /**
     * The three argument keys must match those read in onCreate; the list is stored as a
     * Serializable, so its items must be serializable too.
     */
    public static NewsListFragment newInstance(int category, DetailSource source, ArrayList<NewsCardData.BdContentNewsModel> data) {
        NewsListFragment f = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt("category_int", category);
        args.putSerializable("category_list_data", data);
        args.putSerializable("from", source);
        f.setArguments(args);
        return f;
    }

    /**
     * Returns null for null input, otherwise a new list without ad and promotion models; the input
     * list is left unchanged.
     */
    private static ArrayList<NewsCardData.BdContentNewsModel> filterAds(ArrayList<NewsCardData.BdContentNewsModel> data) {
        ArrayList<NewsCardData.BdContentNewsModel> list = null;
        if (data != null) {
            list = new ArrayList();
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                NewsCardData.BdContentNewsModel model = (NewsCardData.BdContentNewsModel) iterator.next();
                if (!(model instanceof BdContentMobulaNewsAdModel) && !(model instanceof BdContentPromotionNewsModel)) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    static void loadNetNews(NewsListFragment fragment, String loadMoreId, int category) {
        // Offline with items already shown, the footer is switched to the no-more-data state and a
        // tip is shown whose callback can retry; offline with nothing shown, only the empty view
        // appears.
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            if (fragment.newsList != null && !fragment.newsList.isEmpty()) {
                fragment.showNoMoreData();
                if (fragment.activity != null) {
                    NetworkUtil.showNoNetworkTip(fragment.activity, new LoadNewsNetworkCallback(fragment));
                }
            } else {
                fragment.showEmptyView();
            }
        } else {
            // The server reads "-1" as the endId when there is no last item to page from.
            if (loadMoreId == null) {
                loadMoreId = "-1";
            }
            ParamWrap param = new ParamWrap(NewsApi.NEWS_LIST_API_FLOAT.baseUrl, NewsApi.NEWS_LIST_API_FLOAT.path);
            param.setParam("endId", loadMoreId);
            param.setParam("category", category);
            new StringBuilder("loadNetNews,mEndId:").append(loadMoreId).append(",category:").append(category).append(",url:")
                    .append(param.buildRequestUrl());
            // The response is parsed into NewListResponse and handed to LoadNewsCallback, which
            // holds this fragment.
            NetRequestManager.getInstance()
                    .request(param.buildRequestUrl(), NewListResponse.class, new NewListResponse(), new LoadNewsCallback(fragment));
        }
    }

    /**
     * Gives the helper classes access to the private checkInsertAd.
     */
    static void requestAdInsert(NewsListFragment fragment, List data) {
        fragment.checkInsertAd(data);
    }

    /**
     * Result path for a pull-down refresh: stop the pull-down indicator, keep only unseen items,
     * mark read ones, reorder the current list, put the new items in front, cap at 200, sort, and
     * then update the adapter, toast and empty view.
     */
    static void handleRefreshNetNews(NewsListFragment fragment, List data, ArrayList records) {
        fragment.completePullDown();
        // filterDuplicates also records the new ids, so the same items arriving again later are
        // dropped.
        List<NewsCardData.BdContentNewsModel> freshNews = fragment.filterDuplicates(data);
        new StringBuilder("handleRefreshNetNews:").append(freshNews.size());
        // The record adapter gets the full response records, including items that were filtered
        // out as duplicates.
        fragment.adapter.update(records);
        int size = freshNews.size();
        if (size > 0) {
            for (NewsCardData.BdContentNewsModel model : freshNews) {
                if (model.getTranscoded() != null && readedServerIds.contains(model.getServerId())) {
                    model.setIsReaded(true);
                }
            }
            // Runs on the list before the new items are added, so only the previously shown items
            // are reordered.
            reorderNews(fragment.newsList);
            fragment.newsList.addAll(0, freshNews);
            // keep at most 200 items in the list
            if (fragment.newsList.size() >= 200) {
                List<NewsCardData.BdContentNewsModel> kept = fragment.newsList.subList(0, 200);
                fragment.newsList = null;
                // Copying the subList view into a new list detaches the kept items from the larger
                // list behind them.
                fragment.newsList = new ArrayList<>(kept.size());
                fragment.newsList.addAll(kept);
            }
            fragment.showListView();
            // The sort runs after trimming, so the cut is made by list position and not by the
            // comparator's order.
            Collections.sort(fragment.newsList, new NewsTimeComparator(fragment));
            fragment.refreshAdapter();
            if (fragment.isShowing) {
                // The toast text is formatted with the number of new items and is shown only while
                // the page is visible.
                ToastUtil.show(String.format(BdApplication.getAppContext().getResources().getString(R.string.ko),
                        Integer.valueOf(size)), 0);
            }
        } else if (fragment.isShowing && !fragment.newsList.isEmpty()) {
            ToastUtil.show(BdApplication.getAppContext().getResources().getString(R.string.e1), Toast.LENGTH_SHORT);
        }
        if (fragment.newsList != null && fragment.newsList.isEmpty()) {
            fragment.showEmptyView();
        } else {
            fragment.hideEmptyView();
        }
    }

    /**
     * Same steps as loadNetNews, except that the result goes to LoadMoreNewsCallback and the
     * offline tip uses LoadMoreNetworkCallback.
     */
    static void loadMoreNetNews(NewsListFragment fragment, String loadMoreId, int category) {
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            if (fragment.newsList != null && !fragment.newsList.isEmpty()) {
                fragment.showNoMoreData();
                if (fragment.activity != null) {
                    NetworkUtil.showNoNetworkTip(fragment.activity, new LoadMoreNetworkCallback(fragment));
                }
            } else {
                fragment.showEmptyView();
            }
        } else {
            if (loadMoreId == null) {
                loadMoreId = "-1";
            }
            ParamWrap param = new ParamWrap(NewsApi.NEWS_LIST_API_FLOAT.baseUrl, NewsApi.NEWS_LIST_API_FLOAT.path);
            param.setParam("endId", loadMoreId);
            param.setParam("category", category);
            new StringBuilder("loadNetNews,mEndId:").append(loadMoreId).append(",category:").append(category).append(",url:")
                    .append(param.buildRequestUrl());
            NetRequestManager.getInstance()
                    .request(param.buildRequestUrl(), NewListResponse.class, new NewListResponse(), new LoadMoreNewsCallback(fragment));
        }
    }

    /**
     * Result path for a pull-up load: stop the footer indicator, keep only unseen items, append
     * them while the list is under 200, and switch the footer to no-more-data when nothing new
     * came or the cap is reached.
     */
    static void handleLoadNetNews(NewsListFragment fragment, List data, ArrayList records) {
        fragment.pullToRefreshList.onPullUpRefreshComplete();
        List<NewsCardData.BdContentNewsModel> moreNews = fragment.filterDuplicates(data);
        new StringBuilder("handleLoadNetNews:").append(moreNews.size());
        fragment.adapter.update(records);
        fragment.filterDuplicates(moreNews);
        // An empty result with items already shown means the end of the feed; with nothing shown,
        // the empty view set at the end is all that appears.
        if (moreNews.size() <= 0) {
            if (fragment.newsList.size() > 0) {
                fragment.showNoMoreData();
            }
        } else {
            // Example: 190 items plus 20 new ones give 210, so the list is cut to the first 200,
            // the last 10 appended items are lost, and paging stops.
            if (fragment.newsList.size() < 200) {
                for (NewsCardData.BdContentNewsModel model : moreNews) {
                    if (model.getTranscoded() != null && readedServerIds.contains(model.getServerId())) {
                        model.setIsReaded(true);
                    }
                }
                fragment.newsList.addAll(moreNews);
                if (fragment.newsList.size() >= 200) {
                    List<NewsCardData.BdContentNewsModel> kept = fragment.newsList.subList(0, 200);
                    fragment.newsList = null;
                    fragment.newsList = new ArrayList<>(kept.size());
                    fragment.newsList.addAll(kept);
                    fragment.showNoMoreData();
                }
            } else if (fragment.newsList.size() >= 200) {
                fragment.showNoMoreData();
            }
            // showListView also clears isLoadPending, which changes how onLoadFailed reacts later.
            fragment.showListView();
            fragment.refreshAdapter();
        }
        if (fragment.newsList != null && fragment.newsList.size() > 0) {
            fragment.hideEmptyView();
        } else {
            fragment.showEmptyView();
        }
    }

    /**
     * Returns false regardless of any state.
     */
    static boolean clearFirstLoad(NewsListFragment fragment) {
        fragment.isFirstLoad = false;
        return false;
    }

    /**
     * Appends unseen items like handleLoadNetNews, but it does not call refreshAdapter and leaves
     * the footer and the empty view as they are; with 200 or more items it appends nothing.
     */
    static void appendNetNews(NewsListFragment fragment, List data, ArrayList records) {
        fragment.pullToRefreshList.onPullUpRefreshComplete();
        List<NewsCardData.BdContentNewsModel> moreNews = fragment.filterDuplicates(data);
        new StringBuilder("handleLoadNetNews:").append(moreNews.size());
        fragment.adapter.update(records);
        fragment.filterDuplicates(moreNews);
        if (moreNews.size() > 0 && fragment.newsList.size() < 200) {
            for (NewsCardData.BdContentNewsModel model : moreNews) {
                if (model.getTranscoded() != null && readedServerIds.contains(model.getServerId())) {
                    model.setIsReaded(true);
                }
            }
            fragment.newsList.addAll(moreNews);
            if (fragment.newsList.size() >= 200) {
                List<NewsCardData.BdContentNewsModel> kept = fragment.newsList.subList(0, 200);
                fragment.newsList = null;
                fragment.newsList = new ArrayList<>(kept.size());
                fragment.newsList.addAll(kept);
            }
        }
    }

    /**
     * Returns false regardless of any state; clearing the flag lets refreshNetNews send its next
     * request without waiting out the 60 seconds.
     */
    static boolean clearRequesting(NewsListFragment fragment) {
        fragment.isRequesting = false;
        return false;
    }

    /**
     * Returns true regardless of any state.
     */
    static boolean markLoaded(NewsListFragment fragment) {
        fragment.isLoaded = true;
        return true;
    }

    /**
     * Clearing isRequesting here lets the next refresh go out at once instead of waiting for the
     * 60-second limit.
     */
    static void onRefreshFailed(NewsListFragment fragment) {
        fragment.isRequesting = false;
        fragment.completePullDown();
        if (fragment.newsList == null || fragment.newsList.isEmpty()) {
            fragment.showEmptyView();
        }
    }

    /**
     * Scroll loading is turned back on only when the list reports that more data exists.
     */
    static void enableScrollLoad(NewsListFragment fragment) {
        if (fragment.pullToRefreshList.hasMoreData()) {
            fragment.pullToRefreshList.setScrollLoadEnabled(true);
        }
    }

    /**
     * While isLoadPending is still true (showListView has not run yet) a failure shows the empty
     * view; after that, the footer becomes TAP_TO_LOAD so a tap can retry.
     */
    static void onLoadFailed(NewsListFragment fragment) {
        fragment.pullToRefreshList.onPullUpRefreshComplete();
        if (fragment.isLoadPending) {
            fragment.showEmptyView();
        } else if (fragment.pullToRefreshList != null) {
            fragment.pullToRefreshList.onPullUpRefreshComplete();
            fragment.pullToRefreshList.setFooterViewState(BdLoadingLayout.FooterViewState.TAP_TO_LOAD);
        }
        if (fragment.newsList == null || fragment.newsList.isEmpty()) {
            fragment.showEmptyView();
        }
    }

    /**
     * Asks for items newer than startId, with at most 40 items per request; unlike the load paths
     * it sends "startId" and not "endId". When offline it only shows a tip and changes no view.
     */
    private void refreshNetNews(String loadMoreId, int category) {
        if (!NetworkUtil.isNetworkAvailable(BdApplication.getAppContext())) {
            if (this.activity != null) {
                NetworkUtil.showNoNetworkTip(this.activity, new RefreshNetworkCallback(this));
            }
        } else if (!this.isRequesting || System.currentTimeMillis() - this.lastRequestTime > 60000) {
            // Jumping to the top first means the new items put in front are visible when they
            // arrive.
            this.listView.setSelection(0);
            this.isRequesting = true;
            this.lastRequestTime = System.currentTimeMillis();
            if (loadMoreId == null) {
                loadMoreId = "-1";
            }
            ParamWrap param = new ParamWrap(NewsApi.NEWS_LIST_API_FLOAT.baseUrl, NewsApi.NEWS_LIST_API_FLOAT.path);
            param.setParam("startId", loadMoreId);
            param.setParam("category", category);
            param.setParam("limit", 40);
            String url = param.buildRequestUrl();
            NetRequestManager.getInstance().request(url, NewListResponse.class, new NewListResponse(), new RefreshNewsCallback(this));
        }
    }

    /**
     * Reads the arguments written by newInstance; without arguments the hosting activity is
     * finished.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            this.activity = getActivity();
            this.appContext = getActivity().getApplicationContext();
        }
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            this.category = bundle.getInt("category_int");
            this.newsList = (ArrayList) bundle.getSerializable("category_list_data");
            if (this.newsList == null) {
                this.newsList = new ArrayList();
            }
            Iterator iterator = this.newsList.iterator();
            while (iterator.hasNext()) {
                NewsCardData.BdContentNewsModel news = (NewsCardData.BdContentNewsModel) iterator.next();
                // Recording the ids of the items passed in makes filterDuplicates drop the same
                // items when a later response contains them.
                if (!TextUtils.isEmpty(news.getServerId())) {
                    this.seenServerIds.add(news.getServerId());
                }
            }
            this.sourceType = (DetailSource) bundle.getSerializable("from");
            if (this.sourceType == null) {
                // DetailSource.LIST is used when the arguments carry no source.
                this.sourceType = DetailSource.LIST;
            }
            NewsDataHub hub = NewsDataHub.getInstance();
            NewsDataListener listener = this.dataListener;
            // The listener is added here and removed in onDestroy.
            hub.listeners.add(listener);
            return;
        }
        this.activity.finish();
    }

    /**
     * Returns no view when onCreate did not capture an application context or when inflation gives
     * null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        if (this.appContext == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.ey, container, false);
        if (view == null) {
            return null;
        }
        // Reset for each new view, so a flag left from an earlier view cannot block refreshes.
        this.isRequesting = false;
        this.adapter = new NewsListRecord();
        this.containerView = view.findViewById(R.id.news_layout_container);
        if (sResources == null) {
            sResources = BdApplication.getAppContext().getResources();
        }
        this.pullToRefreshList = (BdPullToRefreshListView) view.findViewById(R.id.news_list);
        this.pullToRefreshList.setOnPullToRefreshClickListener(this.onRetryClickListener);
        this.pullToRefreshList.setOnRefreshListener(this.onRefreshListener);
        this.pullToRefreshList.setScrollLoadEnabled(true);
        // The scroll listener is wrapped together with the activity before it is attached to the
        // list.
        this.pullToRefreshList.setOnScrollListener(new ScrollListenerWrapper(getActivity(), this.scrollListener));
        this.listView = this.pullToRefreshList.getRefreshableView();
        this.listView.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.e_));
        this.listView.setSelector(sResources.getDrawable(R.drawable.hr));
        this.listView.setDivider(getActivity().getResources().getDrawable(R.drawable.gy));
        // ListView.setDivider replaces the divider height with the drawable's own height, so this
        // 0.5 dp height must be set after it; the earlier setDividerHeight call is overwritten.
        this.listView.setDividerHeight(BrowserUtils.dpToPx(0.5f));
        this.listView.setOnItemClickListener(new NewsItemClickListener(this));
        this.pullToRefreshList.enableGoToTopWithMargin(this.appContext);
        this.emptyView = (BdPullToRefreshEmptyView) view.findViewById(R.id.emptyview);
        this.emptyView.setOnPullToRefreshClickListener(this.onRetryClickListener);
        this.newsAdapter = new NewsListAdapter(getActivity());
        // The adapter gets the same list object as newsList, so changes made in place show up on
        // its next refresh, but a replaced newsList needs setData again.
        this.newsAdapter.setData(this.newsList);
        this.listView.setAdapter(this.newsAdapter);
        return view;
    }

    /**
     * Sorts and marks the list each time the page is shown, inserts an ad, and starts a pull
     * refresh when 15 minutes (900000 ms) or more have passed since lastExitTime.
     */
    @Override
    protected final void onShow() {
        int startRefreshType = 0;
        this.isShowing = true;
        Collections.sort(this.newsList, new NewsShowComparator(this));
        // refresh again when the list was left 15 minutes ago or more
        if (new Date().getTime() - this.lastExitTime >= 900000) {
            startRefreshType = 1;
        }
        this.adapter.update(this.newsList);
        if (!this.newsList.isEmpty()) {
            // isShowing was set to true above, so a non-empty list always sets needReload here.
            this.needReload = this.isShowing;
            Iterator iterator = this.newsList.iterator();
            while (iterator.hasNext()) {
                NewsCardData.BdContentNewsModel model = (NewsCardData.BdContentNewsModel) iterator.next();
                if (model.getTranscoded() != null && readedServerIds.contains(model.getServerId())) {
                    model.setIsReaded(true);
                }
            }
            // Any existing ad is taken out and put back at its earlier position, or a new one is
            // added (see insertMobulaAd).
            checkInsertAd(this.newsList);
        }
        if (startRefreshType != 0) {
            // isShowing is true at this point, so the pull refresh branch is the one that runs
            // here.
            if (this.isShowing) {
                startPullRefresh();
            } else {
                refreshOrLoad();
            }
        }
        applyTheme();
    }

    /**
     * Makes the list visible and starts the pull-down refresh state with no delay before hiding
     * the empty view.
     */
    private void startPullRefresh() {
        showListView();
        this.pullToRefreshList.doPullRefreshing(true, 0);
        hideEmptyView();
    }

    /**
     * With an empty list the refresh is sent with no startId (sent as "-1"); otherwise it asks for
     * items newer than startId. needReload is cleared either way.
     */
    final void refreshOrLoad() {
        if (this.newsList.isEmpty()) {
            refreshNetNews(null, this.category);
        } else if (this.needReload && (this.newsList == null || this.newsList.isEmpty())) {
            startPullRefresh();
        } else {
            refreshNetNews(this.startId, this.category);
        }
        this.needReload = false;
    }

    /**
     * emptyView is only set in onCreateView, so this and hideEmptyView need the view to exist.
     */
    public final void showEmptyView() {
        this.emptyView.setVisibility(View.VISIBLE);
    }

    final void hideEmptyView() {
        this.emptyView.setVisibility(View.GONE);
    }

    /**
     * Stops both indicators, so a hidden page is not left in a loading state.
     */
    @Override
    protected final void onHidden() {
        this.isShowing = false;
        completePullDown();
        completePullUp();
    }

    /**
     * Does nothing until onCreateView has created the list.
     */
    public final void reloadList() {
        if (this.pullToRefreshList != null) {
            this.needReload = true;
            startPullRefresh();
        }
    }

    /**
     * Hands the current newsList to the adapter, which matters after trimming has replaced it,
     * then posts AdapterRefreshTask 500 ms later. new Handler() binds to the calling thread's
     * Looper, so this must be called on a thread that has one.
     */
    public final void refreshAdapter() {
        if (this.newsAdapter != null) {
            this.newsAdapter.setData(this.newsList);
            new Handler().postDelayed(new AdapterRefreshTask(this), 500);
        }
    }

    final void showListView() {
        this.pullToRefreshList.setVisibility(View.VISIBLE);
        this.isLoadPending = false;
    }

    /**
     * Theme colours are left untouched when the host is FootballMainActivity.
     */
    public final void applyTheme() {
        if (getActivity() == null || !(getActivity() instanceof FootballMainActivity)) {
            if (this.emptyView != null) {
                this.emptyView.applyTheme();
            }
            if (this.containerView != null) {
                this.containerView.setBackgroundColor(BdApplication.getAppContext().getResources().getColor(R.color.i0));
            }
            if (this.pullToRefreshList != null) {
                this.pullToRefreshList.applyTheme();
            }
        }
    }

    /**
     * Sets the footer to TAP_TO_TOP and marks the list as having no more data; enableScrollLoad
     * looks at this flag.
     */
    final void showNoMoreData() {
        if (this.pullToRefreshList != null) {
            this.pullToRefreshList.onPullUpRefreshComplete();
            this.pullToRefreshList.setFooterViewState(BdLoadingLayout.FooterViewState.TAP_TO_TOP);
            this.pullToRefreshList.setHasMoreData(false);
        }
    }

    final void completePullUp() {
        if (this.pullToRefreshList != null) {
            this.pullToRefreshList.onPullUpRefreshComplete();
        }
    }

    final void completePullDown() {
        if (this.pullToRefreshList != null) {
            this.pullToRefreshList.onPullDownRefreshComplete();
        }
    }

    /**
     * Stays true until showListView runs for the first time; onLoadFailed uses it to choose
     * between the empty view and the tap-to-load footer.
     */
    boolean isLoadPending = true;

    /**
     * Copies read flags back from a detail screen. Request 1 with result 200 matches items with
     * equals(); request 2 with result 201 matches them by server id. Flags are only ever set to
     * true, and the search stops at the first match.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArrayList<NewsCardData.BdContentNewsModel> detailNews;
        Iterator iterator;
        ArrayList<NewsCardData.BdContentNewsModel> argNews;
        switch (requestCode) {
            case 1:
                if (resultCode == 200 && data != null) {
                    detailNews = (ArrayList) data.getSerializableExtra("detail_data");
                    if (detailNews != null) {
                        if (!detailNews.isEmpty()) {
                            iterator = detailNews.iterator();
                            while (iterator.hasNext()) {
                                NewsCardData.BdContentNewsModel model = (NewsCardData.BdContentNewsModel) iterator.next();
                                Iterator targetIterator = this.newsList.iterator();
                                while (targetIterator.hasNext()) {
                                    NewsCardData.BdContentNewsModel target = (NewsCardData.BdContentNewsModel) targetIterator.next();
                                    if (target.equals(model) && model.isReaded()) {
                                        target.setIsReaded(true);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // For request 1 the adapter is refreshed even when no detail list came back;
                    // for request 2 it is refreshed only when the list is non-empty.
                    refreshAdapter();
                    return;
                }
                return;
            case 2:
                if (resultCode == 201 && data != null) {
                    argNews = (ArrayList) data.getSerializableExtra("arg_data");
                    if (argNews != null && !argNews.isEmpty()) {
                        iterator = argNews.iterator();
                        while (iterator.hasNext()) {
                            NewsCardData.BdContentNewsModel model = (NewsCardData.BdContentNewsModel) iterator.next();
                            if (model.isReaded()) {
                                Iterator targetIterator = this.newsList.iterator();
                                while (targetIterator.hasNext()) {
                                    NewsCardData.BdContentNewsModel target = (NewsCardData.BdContentNewsModel) targetIterator.next();
                                    if (TextUtils.equals(model.getServerId(), target.getServerId())) {
                                        target.setIsReaded(true);
                                        break;
                                    }
                                }
                            }
                        }
                        refreshAdapter();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ad models are removed from newsList and their view managers released before the list is
        // cached, so the cache never holds a live ad.
        if (this.newsList.size() != 0) {
            ArrayList<Integer> adPositions = new ArrayList();
            for (int i = 0; i < this.newsList.size(); i++) {
                if (this.newsList.get(i) instanceof BdContentMobulaNewsAdModel) {
                    adPositions.add(Integer.valueOf(i));
                }
            }
            // each removal shifts later positions one to the left
            for (int removed = 0; removed < adPositions.size(); removed++) {
                // Each earlier removal shifts the later positions left by one, so each
                // recorded index is reduced by the number removed before it. For example, ads
                // recorded at 3 and 9 are removed at 3 and then at 8.
                BdContentMobulaNewsAdModel adModel = (BdContentMobulaNewsAdModel) this.newsList.get(adPositions.get(removed).intValue() - removed);
                if (adModel.adViewManager != null) {
                    adModel.adViewManager.release();
                }
                this.newsList.remove(adPositions.get(removed).intValue() - removed);
            }
            // The cache is written only for a category taken from the arguments; at most 40 non-ad
            // items are kept.
            if (this.category != Integer.MAX_VALUE) {
                try {
                    List<NewsCardData.BdContentNewsModel> sublist = new ArrayList();
                    ArrayList<NewsCardData.BdContentNewsModel> list = filterAds(this.newsList);
                    if (list != null) {
                        new StringBuilder("updateNewsData size:").append(list.size());
                        if (list.size() <= 40) {
                            sublist.addAll(list);
                        } else {
                            sublist.addAll(list.subList(0, 40));
                        }
                        // The lottery category writes directly to newsCache, reusing the cached
                        // list object after clearing it. Example: 40 items are sorted and the
                        // first 20 kept; 12 items are stored unsorted.
                        if (this.category == BdLotteryListActivity.getCategoryId()) {
                            CardDataManager manager = CardDataManager.getInstance();
                            int categoryId = this.category;
                            if (sublist.size() != 0) {
                                List<NewsCardData.BdContentNewsModel> cachedNews = (List) manager.newsCache.get(categoryId);
                                if (cachedNews == null) {
                                    cachedNews = new ArrayList();
                                } else {
                                    cachedNews.clear();
                                }
                                if (sublist.size() < 20) {
                                    cachedNews.addAll(sublist);
                                } else {
                                    ContentDataUtils.sortNews(sublist);
                                    cachedNews.addAll(new ArrayList(sublist.subList(0, 20)));
                                }
                                manager.newsCache.put(categoryId, cachedNews);
                            }
                        } else {
                            CardDataManager.getInstance().updateNews(this.category, sublist);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Setting the field to null means a second onDestroy will not remove the listener again.
        if (this.dataListener != null) {
            NewsDataHub hub = NewsDataHub.getInstance();
            NewsDataListener listener = this.dataListener;
            hub.listeners.remove(listener);
            this.dataListener = null;
        }
        this.activity = null;
    }

    /**
     * Takes every ad model out of data, keeping the last one found, and puts it back at
     * adInsertPosition when that is non-zero and less than the new size. Otherwise, with at least
     * 6 items, it picks a position from 5 to 7 and inserts a new ad there when one is enabled.
     */
    private synchronized void insertMobulaAd(List<NewsCardData.BdContentNewsModel> data) {
        boolean isAdInserted = false;
        AdLoadListener adListener = null;
        if (data != null) {
            BdContentMobulaNewsAdModel adModel = null;
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                NewsCardData.BdContentNewsModel cardData = (NewsCardData.BdContentNewsModel) iterator.next();
                if (cardData != null && (cardData instanceof BdContentMobulaNewsAdModel)) {
                    iterator.remove();
                    adModel = (BdContentMobulaNewsAdModel) cardData;
                }
            }
            // put an ad taken out of the list back at the previous position
            if (adModel == null || this.adInsertPosition == 0 || this.adInsertPosition >= data.size()) {
                isAdInserted = false;
            } else {
                data.add(this.adInsertPosition, adModel);
                isAdInserted = true;
            }
        }
        if (!(isAdInserted || data == null || data.size() < 6)) {
            // nextInt(3) gives 0, 1 or 2, so the position is 5, 6 or 7. Example: with 6 items a
            // draw of 2 gives 7, which is larger than the size, so no ad is added; a draw of 0
            // puts the ad at index 5.
            this.adInsertPosition = Math.abs(new Random().nextInt(3)) + 5;
            if (this.adInsertPosition <= data.size()) {
                AdLoadListener view;
                if (this.sourceType == DetailSource.FOOTBALL) {
                    view = null;
                    // The provider value picks the ad view class; any value other than 1 or 2
                    // leaves it null, and then no ad is added.
                    switch (AdConfig.getAdProvider(10325)) {
                        case 1:
                            view = new TypedAdView(this.appContext);
                            break;
                        case 2:
                            view = new SplitAdController(this.appContext);
                            break;
                    }
                    adListener = view;
                } else {
                    view = null;
                    switch (AdConfig.getAdProvider(10049)) {
                        case 1:
                            view = new AdDualCardHolder(this.appContext);
                            break;
                        case 2:
                            view = new FeedAdView(this.appContext);
                            break;
                    }
                    adListener = view;
                }
                if (adListener == null) {
                    Logger.log("Mobula", "news ad is closed.");
                } else {
                    BdContentMobulaNewsAdModel adModel = new BdContentMobulaNewsAdModel();
                    adModel.adViewManager = adListener;
                    data.add(this.adInsertPosition, adModel);
                    new StringBuilder("insert mobula ad into news list position = ").append(this.adInsertPosition);
                    // The ad insertion is reported to StatReporter under event id "210106-2".
                    StatReporter.getInstance();
                    StatReporter.track("210106-2", new String[0]);
                }
            }
        }
    }

    /**
     * Null or empty data does nothing. Ads are only inserted while the page is visible, but the
     * adapter is refreshed in both cases.
     */
    private void checkInsertAd(List<NewsCardData.BdContentNewsModel> data) {
        if (data != null && !data.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder("checkInsertFB,iaActive:");
            stringBuilder.append(this.isShowing).append(",newsList.size():").append(data.size());
            if (this.isShowing) {
                insertMobulaAd(data);
            }
            refreshAdapter();
        }
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshAdapter();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clearing isShowing stops ad insertion and toasts while the page is paused.
        this.isShowing = false;
    }

    /**
     * Returns a new list of items whose server ids were not seen before and records those ids.
     * Repeats inside the same input are dropped too. Example: seen {a, b} and input [b, c, c] give
     * [c], and the seen set becomes {a, b, c}.
     */
    final List<NewsCardData.BdContentNewsModel> filterDuplicates(List<NewsCardData.BdContentNewsModel> sublist) {
        List<NewsCardData.BdContentNewsModel> newSublist = new ArrayList();
        if (!(sublist == null || sublist.isEmpty())) {
            for (NewsCardData.BdContentNewsModel news : sublist) {
                if (this.seenServerIds.contains(news.getServerId())) {
                    StringBuilder stringBuilder = new StringBuilder("duplicate news:");
                    stringBuilder.append(news.getServerId());
                } else {
                    newSublist.add(news);
                    this.seenServerIds.add(news.getServerId());
                }
            }
        }
        return newSublist;
    }

    // moves the first item by its update time among the first 40 items
    static void reorderNews(List<NewsCardData.BdContentNewsModel> list) {
        // Null and empty lists are left as they are. Only the first 40 items take part; the rest
        // are added back after them in their original order.
        if (list != null) {
            if (list.size() != 0) {
                List<NewsCardData.BdContentNewsModel> allSorted = new ArrayList();
                List<NewsCardData.BdContentNewsModel> shouldRefreshed = new ArrayList();
                if (40 >= list.size()) {
                    allSorted.addAll(list);
                } else {
                    allSorted.addAll(list.subList(0, 40));
                    shouldRefreshed.addAll(list.subList(40, list.size()));
                }
                // Only a first item without a valid big image URL is moved; it goes before the
                // first remaining item whose updated value is not greater than its own.
                if (!UrlUtils.isValid(allSorted.get(0).getListBigImage())) {
                    NewsCardData.BdContentNewsModel item = allSorted.remove(0);
                    boolean added = false;
                    for (int j = 0; j < allSorted.size(); j++) {
                        try {
                            // updated is parsed as a double and truncated to a long. A parse
                            // failure only skips that comparison, and an item never placed is
                            // added at the end. Example: first item 150, then 300, 200, 100, which
                            // gives 300, 200, 150, 100.
                            long listUpdated = Double.valueOf(item.getUpdated()).longValue();
                            if (listUpdated >= Double.valueOf(allSorted.get(j).getUpdated()).longValue()) {
                                allSorted.add(j, item);
                                added = true;
                                break;
                            }
                        } catch (Exception e) {
                            Logger.log("parse exception when reorder news list");
                        }
                    }
                    if (!added) {
                        allSorted.add(item);
                    }
                }
                list.clear();
                list.addAll(allSorted);
                list.addAll(shouldRefreshed);
            }
        }
    }
}
