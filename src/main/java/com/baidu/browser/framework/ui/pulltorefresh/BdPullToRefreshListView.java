package com.baidu.browser.framework.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baidu.browser.inteo.R;

/**
 * A ListView refreshed by pulling it down, that loads more when it is scrolled to its end: its
 * footer line then shows "Loading…" and the listener's onPullUpToRefresh runs. When there is no
 * more, or loading failed, the footer offers a tap to go to the top or to try again.
 */
public class BdPullToRefreshListView extends BdPullToRefreshBase<ListView>
        implements AbsListView.OnScrollListener, View.OnClickListener {

    private BdLoadingLayout footer;
    private AbsListView.OnScrollListener scrollListener;
    private BdLoadingLayout.OnPullToRefreshClickListener clickListener;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean loadingMore;
    private boolean goToTopEnabled;

    public BdPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        footer = new BdLoadingLayout(context);
        footer.setOnClickListener(this);
        footer.setVisibility(GONE);
        listView.addFooterView(footer, null, false);
        return listView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = refreshableView;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** Whether reaching the end of the list loads more. */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMore) {
        hasMoreData = hasMore;
    }

    /** Also told about the list's scrolling. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    /** Told when the user taps "tap to load more". */
    public void setOnPullToRefreshClickListener(BdLoadingLayout.OnPullToRefreshClickListener listener) {
        clickListener = listener;
    }

    public void setFooterViewState(BdLoadingLayout.FooterViewState state) {
        footer.setState(state);
        footer.setVisibility(VISIBLE);
    }

    public void onPullUpRefreshComplete() {
        loadingMore = false;
        if (footer.state == BdLoadingLayout.FooterViewState.LOADING) {
            footer.setVisibility(GONE);
        }
    }

    /** Lets a tap on the "nothing more" footer take the user back to the top of the list. */
    public void enableGoToTopWithMargin(Context context) {
        goToTopEnabled = true;
    }

    /** Colours of the current theme: the list background of the app. */
    public void applyTheme() {
        setBackgroundColor(getResources().getColor(R.color.i0));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (scrollLoadEnabled && hasMoreData && !loadingMore && totalItemCount > 1
                && firstVisibleItem + visibleItemCount >= totalItemCount && refreshListener != null) {
            loadingMore = true;
            setFooterViewState(BdLoadingLayout.FooterViewState.LOADING);
            refreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (footer.state == BdLoadingLayout.FooterViewState.TAP_TO_TOP && goToTopEnabled) {
            refreshableView.setSelection(0);
        } else if (footer.state == BdLoadingLayout.FooterViewState.TAP_TO_LOAD && clickListener != null) {
            loadingMore = true;
            setFooterViewState(BdLoadingLayout.FooterViewState.LOADING);
            clickListener.onPullToRefreshClick();
        }
    }
}
