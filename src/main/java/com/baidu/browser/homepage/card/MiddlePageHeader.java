/*
 * Header view placed above the home card grid. Its layout comes from @LayoutId. Every constructor
 * binds the annotated fields and click handlers through XView before initView hides the ad
 * container. addCardGrid inserts a new BdCardGrid at the top of the head container, and shows the
 * add entry only when subscription is enabled. notifyCardGrid refreshes the grid that addCardGrid
 * created. showAdView picks an ad implementation from the AdConfig provider value, registers it on
 * the activity, adds its view and starts loading.
 */
package com.baidu.browser.homepage.card;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.browser.ad.AdLoadListener;
import com.baidu.browser.ad.AdConfig;
import com.baidu.browser.ownad.loader.NavigateAdView;
import com.baidu.browser.ad.view.NavigateAdController;
import com.baidu.browser.content.subscription.BdSubscriptionActivity;
import com.baidu.browser.core.INoProGuard;
import com.baidu.browser.homepage.content.ContentAdView;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.global.util.xview.BindView;
import com.baidu.global.util.xview.LayoutId;
import com.baidu.global.util.xview.OnClick;
import com.baidu.global.util.xview.XView;

@LayoutId(value = R.layout.ec)
public class MiddlePageHeader extends LinearLayout implements INoProGuard, ContentAdView {
    @BindView(value = R.id.middle_head_view_layout_ad)
    private FrameLayout mAdLayout;
    private AdLoadListener mAdViewManager;
    @BindView(value = R.id.add_layout)
    private View mAddLayout;
    private BdCardGrid mCardGrid;
    @BindView(value = R.id.head_container)
    private ViewGroup mContainer;

    public MiddlePageHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Binding must come before initView, which dereferences mAdLayout; in the other order that
        // field would still be null.
        XView.bindClick(XView.initView(this, MiddlePageHeader.class), this, MiddlePageHeader.class);
        initView();
    }

    public MiddlePageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        XView.bindClick(XView.initView(this, MiddlePageHeader.class), this, MiddlePageHeader.class);
        initView();
    }

    public MiddlePageHeader(Context context) {
        super(context);
        XView.bindClick(XView.initView(this, MiddlePageHeader.class), this, MiddlePageHeader.class);
        initView();
    }

    /**
     * Opens the subscription screen with CARD_STYLE 2 only when subscription is enabled; otherwise
     * the click does nothing.
     */
    @OnClick(value = R.id.add_layout)
    private void addTextClick(View v) {
        if (CardConfig.isSubscriptionEnabled()) {
            Intent i = new Intent();
            i.putExtra("CARD_STYLE", 2);
            i.setClass(BdApplication.getAppContext(), BdSubscriptionActivity.class);
            i.setFlags(android.R.id.background);
            BrowserActivity.activityInstance.startActivity(i);
        }
    }

    private void initView() {
        this.mAdLayout.setVisibility(View.GONE);
    }

    public void adapterTheme() {
        this.mAddLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.h));
    }

    /**
     * Each call creates another grid at index 0 and points mCardGrid at the newest one.
     */
    public void addCardGrid(Context context, CardGridAdapter adapter) {
        if (CardConfig.isSubscriptionEnabled()) {
            this.mAddLayout.setVisibility(View.VISIBLE);
        } else {
            this.mAddLayout.setVisibility(View.GONE);
        }
        adapterTheme();
        this.mCardGrid = new BdCardGrid(context, adapter);
        this.mContainer.addView(this.mCardGrid, 0);
    }

    /**
     * Both parameters are unused. Before addCardGrid has run, this does nothing.
     */
    public void notifyCardGrid(Context context, CardGridAdapter adapter) {
        if (this.mCardGrid != null) {
            this.mCardGrid.refresh();
        }
    }

    public void showAdView() {
        AdLoadListener adLoadListener;
        Context mContext = getContext();
        // Provider 1 selects NavigateAdView and 2 selects NavigateAdController. Any other value
        // leaves mAdViewManager null, so nothing is added or loaded.
        switch (AdConfig.getAdProvider(10046)) {
            case 1:
                adLoadListener = new NavigateAdView(mContext);
                break;
            case 2:
                adLoadListener = new NavigateAdController(mContext);
                break;
            default:
                adLoadListener = null;
                break;
        }
        this.mAdViewManager = adLoadListener;
        if (this.mAdViewManager != null) {
            // The activity keeps a reference to the same object that is loaded below.
            BrowserActivity.activityInstance.adViewManager = this.mAdViewManager;
            this.mAdLayout.addView(this.mAdViewManager.createView(this.mAdLayout));
            this.mAdViewManager.load();
        }
    }
}
