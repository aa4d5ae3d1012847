/*
 * Lists babies in a two-column pull-to-refresh grid under a header that shows one featured baby's
 * cover, name and like count. onCreate builds the toolbar, grid and header and shows a spinning
 * loading image. loadData then shows any data the shared BabyInfoLoader already holds and asks it
 * to load, handing it the ListRequestHandler. showBabyInfo is the common sink for cached, loaded
 * and refreshed data. Tapping the header icon opens BdCliponyuDetailActivity for a live baby, or
 * shows a toast otherwise.
 */
package com.baidu.browser.content.cliponyu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.content.cliponyu.babylist.BabyListAdapter;
import com.baidu.browser.content.cliponyu.ui.PullToRefreshLayout;
import com.baidu.browser.content.cliponyu.ui.PullableGridView;
import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.core.ui.FilterHost;
import com.baidu.browser.core.ui.MiddleContentFilterImageView;
import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.framework.ui.ToolbarEventListener;
import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.framework.ui.pulltorefresh.BdLoadingLayout;
import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshBase;
import com.baidu.browser.framework.ui.pulltorefresh.BdPullToRefreshEmptyView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.ResourceUtil;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.ToolbarUtil;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;

/**
 * BdCliponyuListActivity
 */
public class BdCliponyuListActivity extends BdActivity implements View.OnClickListener,
        ToolbarEventListener {
    // 标题栏
    private BdToolbar toolbar;
    /**
     * Filled with the toolbar items' hashCodes in onCreate; both stay 0 until then.
     */
    private int backButtonId = 0;
    private int shareButtonId = 0;
    
    // ListView
    private View listContainer;
    private TextView titleView;
    
    // 大图
    private View headLayout;
    private MiddleContentFilterImageView headIconView;
    private View headBabyInfoLayout;
    private TextView headFollowerView;
    private TextView headBabyNameView;
    
    // Loading
    private ImageView loadingView;
    private View contentLayout;
    
    // 下拉刷新
    PullToRefreshLayout refreshLayout;
    /**
     * Package-private so refreshFinished and the refresh listeners in this package can reach the
     * grid and refresh layout directly.
     */
    PullableGridView gridView;
    BdPullToRefreshEmptyView emptyView;
    
    // 加载器
    private ListRequestHandler requestHandler;
    /**
     * Shared loader instance; loadData reads its babyInfo and babyList fields as the data to show
     * before a fresh load returns.
     */
    private BabyInfoLoader babyInfoLoader;
    private BabyListAdapter gridAdapter;
    /**
     * Featured baby currently in the header; onClick reads it to decide between the toast and
     * opening the detail screen.
     */
    private BdCliponyuBabyInfo babyInfo;
    
    // 下拉刷新处理
    private final BdPullToRefreshBase.OnRefreshListener<FilterHost> refreshListener =
        new ListRefreshListener(this);
    
    // 刷新处理
    private final BdLoadingLayout.OnPullToRefreshClickListener pullClickListener =
        new EmptyViewClickListener(this);
    
    /**
     * Always ends the loading state first, so even a call with a null baby and a null list stops
     * the spinner and shows the content.
     */
    final void showBabyInfo(BdCliponyuBabyInfo baby, ArrayList<BdCliponyuBabyInfo> babyList) {
        // 清除Loading
        hideLoading();
        
        // 更新头布局
        babyInfo = baby;
        // A null baby hides the header but keeps its space with INVISIBLE.
        if (baby != null) {
            headLayout.setVisibility(View.VISIBLE);
            headIconView.setAsyncImageUrl(baby.cover);
            headBabyNameView.setText(baby.nickName);
            headFollowerView.setText(String.valueOf(baby.likeNum));
            // 根据是否在直播显示头部
            if (baby.live) {
                // A live baby's header is fully opaque; any other is drawn at 70% opacity.
                ViewHelper.setAlpha(headLayout, 1.0f);
            } else {
                ViewHelper.setAlpha(headLayout, 0.7f);
            }
        } else {
            headLayout.setVisibility(View.INVISIBLE);
        }
        
        // 更新ListView
        if (babyList != null) {
            // The adapter is created once, from the first non-null list that arrives while the
            // loader isn't busy, even if that list is empty; after that only a non-empty list
            // replaces the data. For example, an empty list while idle creates an empty grid, and
            // a later list of 6 calls setBabies. While BabyInfoLoader.loading is true, both
            // branches are skipped.
            if (gridAdapter == null && !BabyInfoLoader.loading) {
                gridAdapter = new BabyListAdapter(getApplicationContext(), gridView, 
                        babyList);
                gridView.setAdapter(gridAdapter);
            } else if (!babyList.isEmpty() && !BabyInfoLoader.loading) {
                // 更新
                gridAdapter.setBabies(babyList);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Sets the title from the "title" extra, falling back to a resource string when it is null or
     * empty, then shows cached data and starts a load.
     */
    final void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("title");
            if (TextUtils.isEmpty(title)) {
                title = ResourceUtil.getString(R.string.cl);
            }
            titleView.setText(title);
        }
        
        // 显示上次加载的数据
        BdCliponyuBabyInfo baby = babyInfoLoader.babyInfo;
        // Cached data is shown only when both the featured baby and the list exist.
        ArrayList<BdCliponyuBabyInfo> babyList = babyInfoLoader.babyList;
        if (baby != null && babyList != null) {
            showBabyInfo(baby, babyList);
        }
        // Passing false here contrasts with loadMore, which passes true for the same loader.
        babyInfoLoader.load(false, requestHandler);
    }
    
    // 结束下拉刷新并显示数据
    static void refreshFinished(BdCliponyuListActivity activity, BdCliponyuBabyInfo info, ArrayList list) {
        // Static and given the activity explicitly; it ends the pull gesture when the refresh
        // layout exists, then shows the data.
        if (activity.refreshLayout != null) {
            activity.refreshLayout.refreshFinish(0);
        }
        activity.showBabyInfo(info, list);
    }
    
    /**
     * Hides the header, content and refresh layout behind a rotating loading image; hideLoading
     * reverses each of these steps.
     */
    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        headLayout.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        refreshLayout.setVisibility(View.GONE);
        loadingView.setImageResource(R.drawable.z6);
        loadingView.startAnimation(
                AnimationFactory.createRotateAnimation(1000, true, null));
    }
    
    /**
     * Makes the header visible again, and showBabyInfo hides it right after this when the baby is
     * null.
     */
    final void hideLoading() {
        // 隐藏Loading
        loadingView.clearAnimation();
        loadingView.setVisibility(View.INVISIBLE);
        headLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
    }
    
    protected final void loadMore() {
        babyInfoLoader.load(true, requestHandler);
    }

    @Override
    public final void onToolbarItemClick(ToolbarItem item) {
        int id = item.getId();
        if (id == backButtonId) {
            // 点击返回按钮
            finish();
        } else if (id == shareButtonId) {
            ClipOnYuState.share(BdApplication.getAppContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A null babyInfo removes the header from layout, a baby that isn't live shows a
            // toast, and a live baby opens the detail screen with roomVideo as "live_url" and
            // roomPage as "chat_url".
            case R.id.iv_cliponyu_head_icon:
                if (babyInfo != null) {
                    headLayout.setVisibility(View.VISIBLE);
                    if (!babyInfo.live) {
                        ToastUtil.show(ResourceUtil.getString(R.string.cm), Toast.LENGTH_LONG);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), BdCliponyuDetailActivity.class);
                        intent.putExtra("live_url", babyInfo.roomVideo);
                        intent.putExtra("chat_url", babyInfo.roomPage);
                        startActivity(intent);
                    }
                } else {
                    headLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_); 
        
        // Built once per activity so the loader can deliver results back to this activity through
        // the handler.
        if (requestHandler == null) {
            requestHandler = new ListRequestHandler(BdCliponyuListActivity.this); 
        }
        babyInfoLoader = BabyInfoLoader.getInstance();
        toolbar = (BdToolbar) findViewById(R.id.cliponyu_list_toolbar);
        toolbar.setMaxCount(4);
        toolbar.setEventListener(this);
        
        ToolbarItem backButton = new ToolbarItem(this);
        backButton.setEventListener(toolbar);
        backButton.setId(backButtonId = backButton.hashCode());
        backButton.setPosition(0);
        ToolbarUtil.setupBackButton(backButton);
        toolbar.addView(backButton);
        
        ToolbarItem shareButton = new ToolbarItem(this);
        shareButton.setEventListener(toolbar);
        shareButton.setId(shareButtonId = shareButton.hashCode());
        shareButton.setPosition(3);
        shareButton.setImageResource(R.drawable.l7);
        toolbar.addView(shareButton);
        
        listContainer = findViewById(R.id.cliponyu_layout_container);
        titleView = (TextView) findViewById(R.id.tv_cliponyu_list_title);
        loadingView = (ImageView) findViewById(R.id.iv_lottery_list_loading);
        contentLayout = findViewById(R.id.fl_cliponyu_layout);
        
        // 下拉刷新
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(new GridRefreshListener(this));
        gridView = (PullableGridView)findViewById(R.id.content_view);
        // Two columns with the same dimension used for vertical and horizontal spacing; a
        // transparent selector hides the press highlight.
        gridView.setNumColumns(2); 
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setVerticalSpacing(ResourceUtil.getDimensionPixelSize(R.dimen.n));
        gridView.setHorizontalSpacing(ResourceUtil.getDimensionPixelSize(R.dimen.n));
        gridView.setSelector(new ColorDrawable(0));
        
        emptyView = (BdPullToRefreshEmptyView) findViewById(R.id.empty_view);
        gridView.setEmptyView(emptyView);
        
        // 顶部大图
        final View headerView = View.inflate(getApplicationContext(), R.layout.b9, null);
        headLayout = headerView.findViewById(R.id.cliponyu_head_layout);
        headIconView = (MiddleContentFilterImageView) headerView.findViewById(R.id.iv_cliponyu_head_icon);
        headBabyInfoLayout = headerView.findViewById(R.id.cliponyu_head_baby_info_layout);
        headBabyNameView = (TextView) headerView.findViewById(R.id.tv_head_baby_name);
        headFollowerView = (TextView) headerView.findViewById(R.id.tv_head_baby_follower);
        if (headerView != null) {
            gridView.removeHeaderView(headerView);
        }
        // The header holding the featured baby is added to the grid and given a fixed id.
        gridView.addHeaderView(headerView);
        headerView.setId(R.id.cliponyu_list_headerview);
        
        // setListener
        headIconView.setOnClickListener(this);
        emptyView.setOnPullToRefreshClickListener(pullClickListener);
        
        // Loading is shown before loadData, so when cached data exists, showBabyInfo's hideLoading
        // replaces the spinner at once.
        showLoading();
        loadData();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();        
        // Removing all pending callbacks and messages keeps late load results from reaching this
        // destroyed activity; the field is then nulled.
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
    }
}
