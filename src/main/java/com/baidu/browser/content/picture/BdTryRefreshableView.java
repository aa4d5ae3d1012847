package com.baidu.browser.content.picture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * The waterfall's content: the refresh header (its first child, shown while a refresh runs), the
 * columns and the loading footer. State 0 is idle, 4 refreshing.
 */
public class BdTryRefreshableView extends LinearLayout {

    View headerView;
    View footerView;
    int headerHeight;
    int state;
    BdTryPullToRefreshScrollView scrollView;
    PictureBottomCallback bottomListener;
    private PictureRefreshCallback refreshListener;
    private PictureFragmentCallback fragment;
    /** Set while tiles are being added, when a scroll pass must not bind or recycle. */
    boolean addingPinMark;
    boolean noMorePicture;

    public BdTryRefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerView = getChildAt(0);
        footerView = findViewById(R.id.footer_layout);
        headerHeight = headerView.getLayoutParams().height;
        setHeaderShown(false);
    }

    void setFragment(PictureFragmentCallback fragment) {
        this.fragment = fragment;
    }

    void setRefreshListener(PictureRefreshCallback listener) {
        refreshListener = listener;
    }

    void setOnBottomListener(PictureBottomCallback listener) {
        bottomListener = listener;
    }

    void setIsAddingPinMark(boolean adding) {
        addingPinMark = adding;
    }

    /** At the end of the pictures the footer says so. */
    void setIsNoMorePicture(boolean noMore) {
        noMorePicture = noMore;
        TextView text = (TextView) footerView.findViewById(R.id.footer_text);
        text.setText(noMore ? R.string.lu : R.string.picture_loading);
    }

    /** Starts a refresh, unless one runs or the page shows its reload page. */
    void refresh(boolean animated) {
        if (state != 0 || fragment == null || fragment.isReloadShowing() || refreshListener == null) {
            return;
        }
        if (animated) {
            refreshListener.onPullDownRefreshAnimated();
        } else {
            refreshListener.onPullDownRefresh();
        }
        state = 4;
        setHeaderShown(true);
    }

    /** The refresh has its answer: the header hides. */
    void finishRefresh() {
        state = 0;
        setHeaderShown(false);
    }

    private void setHeaderShown(boolean shown) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = shown ? 0 : -headerHeight;
        headerView.setLayoutParams(params);
    }
}
