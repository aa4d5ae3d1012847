/*
 * Shows pictures in a two-column waterfall grid inside a pull-to-refresh scroll view, paging them
 * in from a held list and fetching more through PictureLoader. handleLoadResult merges each
 * fetched batch into pictureModels, appending or prepending and capping the list at 320.
 * addPictureBatch turns a page of that list into item views, putting each one in the currently
 * shorter column and recording each row's bottom edge in columnHeightMaps. onScrollChanged
 * compares those edges with the scroll offset to bind bitmaps near the viewport and recycle far
 * ones, and to start onBottomReached, which pages in more held pictures and fetches more near the
 * end. onCreateView must run first, since it builds the per-column arrays, the column width and
 * the views that everything else reads.
 */
package com.baidu.browser.content.picture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.browser.framework.ui.GoToTopListener;
import com.baidu.browser.framework.ui.GoToTopView;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.ContentDataUtils;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.PicCardData;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.skin.SkinManager;
import com.baidu.browser.util.AnimationFactory;
import com.baidu.browser.util.BitmapUtils;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.DeviceStorage;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.browser.util.UrlUtils;
import com.baidu.global.net.NetworkUtils;
import com.baidu.global.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * initViews registers this fragment as the refreshable view's refresh and bottom listener, the
 * scroll view's scroll listener and the go-to-top view's listener, so most of the methods below
 * are entered as callbacks from those views.
 */
@SuppressLint({ "ValidFragment" })
public final class PictureListFragment
  extends Fragment
  implements View.OnClickListener, PictureScrollCallback, PictureBottomCallback, PictureRefreshCallback, PictureFragmentCallback, GoToTopListener
{
  private static boolean isFirstLoad;
  private GoToTopView goToTopView;
  private LinearLayout waterfallContainer;
  private Display display;
  private int columnWidth;
  // Per column, the row index of the first item that still holds its bitmap; onScrollChanged
  // recycles rows above it and moves it down by one per step. Starts at 0.
  private int[] recycleStartIndex;
  // Per column, the index of the last row treated as bound; starts at -1 so that no row counts as
  // bound until addPictureBatch appends rows or a scroll moves it.
  private int[] visibleEndIndex;
  // Per column, the index of the last row added, starting at -1 so the first item gets row 0; it
  // is also the key under which addPictureBatch stores heights.
  private int[] lineCounts;
  // Running pixel height of each column, including item gaps; it is only used to pick the shorter
  // column for the next item.
  private int[] columnHeights;
  int viewCount;
  ArrayList<LinearLayout> columnLayouts;
  // Measured height of the scroll view, reread on every scroll; the bind and recycle windows are
  // multiples of it.
  int viewportHeight;
  BdTryRefreshableView refreshableView;
  boolean isFeedMode;
  boolean isLoadFinished;
  private BdTryPullToRefreshScrollView scrollView;
  int loadIndex = 0;
  // Number of models taken per page; getPageModels overwrites it with the count it actually
  // returned, so after a short page the next page request uses that smaller size.
  int pageSize = 8;
  // Per column, a map from row index to the column's total height once that row was placed, that
  // is, the row's bottom edge; onScrollChanged and resetFlowIndexes compare these values with
  // scroll offsets.
  private HashMap<Integer, Integer>[] columnHeightMaps = null;
  // Set to 1 before a pull-down fetch and to 2 before paging at the bottom.
  int loadType = 2;
  // Every picture currently held, with pull-down results at the front; handleLoadResult caps it at
  // 320, and several callers finish the activity when it is null.
  List<PicCardData.BdContentPictureModel> pictureModels = new ArrayList();
  // bindFlowView hands this set to BdImageLoader and restoreMetaViews drains it; only single calls
  // on the synchronized wrapper are guarded, so restoreMetaViews copies it before iterating.
  final Set<PendingViewMeta> pendingMetas = Collections.synchronizedSet(new HashSet());
  PictureLoader pictureLoader = null;
  private View loadingPage = null;
  private View loadingWrap = null;
  private View loadingImage = null;
  View reloadPage = null;
  private View reloadButton = null;
  // Each batch that addPictureBatch places is inserted at index 0, so the newest batch comes
  // first.
  final List<List<PicCardData.BdContentPictureModel>> loadedBatches = new ArrayList();
  // Count of held models already turned into item views; it is the start index of the next page
  // and is lowered when a pull-down trims the list.
  int loadedTotal = 0;
  private Context hostContext = null;
  int categoryId = 1000;
  int position = -1;
  BdPictureListActivity activity = null;
  CardItem card = null;
  PicCardData picCardData = null;
  private boolean isLastBatch = false;
  int randomSeed = 0;
  boolean isCurrentPage = false;
  private RelativeLayout footerLayout = null;
  ImageView footerLoadingImage = null;
  Animation loadingAnimation = null;
  // Set by onBottomReached; while true, onScrollChanged no longer calls notifyBottomReached.
  boolean isBottomReached = false;
  int tallestColumnHeight = 0;
  int scrollPosition = 0;
  int footerHeight = 0;
  boolean isPullingRefresh = false;
  boolean isAttached = true;
  // Created with the fragment so it exists before onCreateView, which passes it to PictureLoader;
  // messages from scrolling, retries and loading all go through it.
  final Handler handler = new PictureHandler(this);
  private UpdateListener updateListener = new PictureUpdateListener(this);
  
  // A fragment made this way has no host context, so onCreateView logs a warning and returns null
  // for it.
  public PictureListFragment() {}
  
  // The context supplies inflation, resources and network checks; position is compared with the
  // activity's selected index and with the feed-category test.
  public PictureListFragment(Context context, int categoryId, CardItem card, int position)
  {
    this.hostContext = context;
    this.categoryId = categoryId;
    this.card = card;
    this.position = position;
  }
  
  // Returns the index of the column with the greatest measured height; ties keep the lower index
  // and an empty list gives 0. Example: measured heights 1200 and 1500 give 1.
  static int tallestColumnIndex(List<LinearLayout> columns)
  {
    int j = columns.size();
    int i = 0;
    
    int k = i;
    while (k < j)
    {
      if (columns.get(k).getMeasuredHeight() > columns.get(i).getMeasuredHeight()) {
        i = k;
      }
      k += 1;
    }
    return i;
  }
  
  // Reads the tracked heights rather than measured views, so it gives an answer before layout
  // runs. Only a strictly smaller value replaces the current pick: {900, 900} gives 0 and {900,
  // 850} gives 1.
  private static int shortestColumnIndex(int[] heights)
  {
    int j = heights.length;
    int i = 0;
    
    int k = i;
    while (k < j)
    {
      if (heights[k] < heights[i]) {
        i = k;
      }
      k += 1;
    }
    return i;
  }
  
  // Keeps the fetched models that List.contains does not find in held, so matching depends on the
  // model's equals; fetched order is kept, and duplicates inside fetched both survive when held
  // lacks them. Cost grows with held size times fetched size.
  private static List<PicCardData.BdContentPictureModel> diffModels(List<PicCardData.BdContentPictureModel> held, List<PicCardData.BdContentPictureModel> fetched)
  {
    ArrayList<PicCardData.BdContentPictureModel> result = new ArrayList<PicCardData.BdContentPictureModel>();
    Iterator<PicCardData.BdContentPictureModel> iterator = fetched.iterator();
    while (iterator.hasNext())
    {
      PicCardData.BdContentPictureModel model = iterator.next();
      if (!held.contains(model)) {
        result.add(model);
      }
    }
    return result;
  }
  
  // Must run after columnWidth is set, because each column is created with it and addPictureBatch
  // sizes items to it.
  private void initViews(View view)
  {
    RelativeLayout container = (RelativeLayout)view.findViewById(R.id.layout_container);
    BrowserUtils.enableHardwareLayer(container);
    this.waterfallContainer = ((LinearLayout)view.findViewById(R.id.waterfall_container));
    this.waterfallContainer.setBackgroundColor(BdApplication.appContext.getResources().getColor(R.color.it));
    this.columnLayouts = new ArrayList();
    int i = 0;
    int j;
    while (i < 2)
    {
      LinearLayout column = new LinearLayout(this.hostContext);
      LinearLayout.LayoutParams columnParams = new LinearLayout.LayoutParams(this.columnWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
      // Each column gets 2dp padding on the sides and bottom.
      j = ScreenUtils.dpToPx(BdApplication.appContext, 2.0F);
      column.setPadding(j, 0, j, j);
      column.setOrientation(LinearLayout.VERTICAL);
      column.setLayoutParams(columnParams);
      this.columnLayouts.add(column);
      this.waterfallContainer.addView(column);
      i += 1;
    }
    this.scrollView = ((BdTryPullToRefreshScrollView)view.findViewById(R.id.waterfall_scroll));
    this.goToTopView = new GoToTopView(this.hostContext);
    RelativeLayout.LayoutParams goToTopParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // i and j are reused here as the bottom and side margins of the go-to-top button.
    i = (int)this.hostContext.getResources().getDimension(R.dimen.b4);
    j = (int)this.hostContext.getResources().getDimension(R.dimen.b5);
    // In right-to-left layouts the button sits on the left edge instead of the right.
    if (ToolbarUtil.isRtl())
    {
      goToTopParams.leftMargin = j;
      goToTopParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    }
    else
    {
      goToTopParams.rightMargin = j;
      goToTopParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }
    goToTopParams.bottomMargin = i;
    goToTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    container.addView(this.goToTopView, goToTopParams);
    this.goToTopView.setGoToTopListener(this);
    this.refreshableView = ((BdTryRefreshableView)view.findViewById(R.id.waterfall_refreshable_view));
    this.refreshableView.setBackgroundColor(BdApplication.appContext.getResources().getColor(R.color.it));
    if (this.refreshableView.headerView != null) {
      this.refreshableView.headerView.setBackgroundColor(BdApplication.appContext.getResources().getColor(R.color.it));
    }
    if (this.refreshableView.footerView != null) {
      this.refreshableView.footerView.setBackgroundColor(BdApplication.appContext.getResources().getColor(R.color.it));
    }
    // onScrollChanged reads the header state and scroll offset through refreshableView.scrollView,
    // so this link has to be set here.
    this.refreshableView.scrollView = this.scrollView;
    this.refreshableView.setFragment(this);
    this.refreshableView.setRefreshListener(this);
    this.refreshableView.setOnBottomListener(this);
    this.scrollView.setOnScrollListener(this);
    this.scrollView.setOnTouchListener(new PictureTouchListener(this));
    this.loadingPage = view.findViewById(R.id.content_list_loading_page);
    this.loadingImage = view.findViewById(R.id.loading_image);
    this.loadingWrap = view.findViewById(R.id.loading_wrap);
    this.reloadPage = view.findViewById(R.id.click_to_reload_page);
    this.reloadButton = view.findViewById(R.id.click_to_reload);
    this.reloadButton.setOnClickListener(new ReloadClickListener(this));
    // Hides the loading and reload overlays; onCreateView shows the loading page again afterwards
    // when there is no cached data.
    showContentView();
    this.loadingAnimation = AnimationFactory.createRotateAnimation(1000, true, null);
    this.footerLayout = ((RelativeLayout)view.findViewById(R.id.footer_layout));
    this.footerLoadingImage = ((ImageView)view.findViewById(R.id.footer_loading_image));
    // The footer spinner starts rotating right away and keeps running whenever the footer is
    // visible.
    this.footerLoadingImage.startAnimation(this.loadingAnimation);
  }
  
  // Look of an item with no bitmap: a background colour, the skin, and a placeholder drawable
  // centred without scaling; bindFlowView switches to FIT_XY once a bitmap exists.
  static void applyPlaceholderStyle(BdFlowView flowView)
  {
    flowView.setBackgroundColor(BdApplication.getAppContext().getResources().getColor(R.color.ir));
    SkinManager.getInstance();
    SkinManager.applySkin(flowView);
    flowView.setScaleType(ImageView.ScaleType.CENTER);
    flowView.setImageResource(R.drawable.y6);
  }
  
  // Clears the voted flag on each model; a null data object or a null list does nothing.
  private static void clearVoteStates(PicCardData data)
  {
    if ((data != null) && (data.getData() != null))
    {
      for (PicCardData.BdContentPictureModel model : data.getData()) {
        model.setVoted(false);
      }
    }
  }
  
  // Mode 0 appends new models to the end of pictureModels and mode 1 prepends them; null data is
  // ignored, and a null pictureModels finishes the activity instead.
  final void handleLoadResult(PicCardData data, int mode)
  {
    if (data == null) {
      return;
    }
    if (this.pictureModels == null)
    {
      this.activity.finish();
      return;
    }
    List<PicCardData.BdContentPictureModel> models;
    if (mode == 0)
    {
      // In feed mode, a batch smaller than the value DeviceStorage.toInt returns for "80" marks
      // the list as complete, and onBottomReached then stops fetching.
      if ((this.isFeedMode) && (data.getData().size() < DeviceStorage.toInt("80"))) {
        this.isLastBatch = true;
      }
      models = diffModels(this.pictureModels, data.getData());
      if (!models.isEmpty()) {
        this.pictureModels.addAll(models);
      }
      // Keeps only the first 320. Example: 300 held plus 40 new gives 340, so the last 20 appended
      // are dropped.
      if (this.pictureModels.size() >= 320)
      {
        models = new ArrayList<PicCardData.BdContentPictureModel>();
        models.addAll(this.pictureModels.subList(0, 320));
        this.pictureModels = null;
        this.pictureModels = new ArrayList();
        this.pictureModels.addAll(models);
      }
      // Outside feed mode, an empty batch schedules a retry and shows the reload page;
      // showContentView runs first so the loading spinner is stopped before the reload view
      // appears.
      if (!this.isFeedMode)
      {
        if (data.getData().size() == 0)
        {
          Logger.warn("got EMPTY picture set");
          postRetry();
          showContentView();
          showReloadView();
          return;
        }
        // Places the next page, starting at loadedTotal.
        addPictureBatch(getPageModels(this.loadedTotal, this.loadedTotal + this.pageSize), 0);
      }
    }
    else if (mode == 1)
    {
      // An empty pull-down result only schedules a retry; the list and the views are left as they
      // were.
      if (data.getData().size() == 0)
      {
        Logger.warn("got EMPTY picture set");
        postRetry();
        return;
      }
      models = diffModels(this.pictureModels, data.getData());
      if (!models.isEmpty()) {
        this.pictureModels.addAll(0, models);
      }
      // Example: 310 held plus 15 prepended gives 325, so i is 5 and loadedTotal drops by 5 to
      // match the list after the last five are cut off; addPictureBatch's re-index pass later
      // removes views whose models are gone.
      if (this.pictureModels.size() >= 320)
      {
        int i = this.pictureModels.size() - 320;
        this.loadedTotal -= i;
        models = new ArrayList<PicCardData.BdContentPictureModel>();
        models.addAll(this.pictureModels.subList(0, 320));
        this.pictureModels = null;
        this.pictureModels = new ArrayList();
        this.pictureModels.addAll(models);
      }
      // j is the size of the fetched batch, including models already held, so the page built from
      // index 0 spans j models and the toast reports j.
      int j = data.getData().size();
      // Overwrites the caller's data list in place with every held model, then clears its vote
      // flags and those of all displayed items.
      data.getData().clear();
      data.getData().addAll(this.pictureModels);
      clearVoteStates(data);
      resetVoteStates();
      addPictureBatch(getPageModels(0, j), 1);
      if (BdPictureListActivity.isFeedCategory(this.position)) {
        ToastUtil.show(String.format(BdApplication.getAppContext().getResources().getString(R.string.lp), new Object[] { Integer.valueOf(j) }), Toast.LENGTH_SHORT);
      }
    }
    Logger.debug("total pictures=" + this.pictureModels.size());
  }
  
  // cursorId is null for a first load and the newest server id for a pull-down. With no network it
  // shows the network error only when pictures are already held, then posts message 4 with arg1 1.
  private void requestPictures(String cursorId, boolean animated)
  {
    if (!NetworkUtils.isNetworkAvailable(this.hostContext))
    {
      if ((this.pictureModels != null) && (this.pictureModels.size() > 0)) {
        this.activity.showNetworkError();
      }
      this.handler.sendMessage(this.handler.obtainMessage(4, 1, -1));
      return;
    }
    // Non-feed requests pass "80" and feed requests pass "8"; both pass 1 as the fifth argument,
    // while onBottomReached's own fetch passes 0.
    if (!this.isFeedMode)
    {
      this.pictureLoader.load(this.categoryId, ChannelUtils.getChannel(), cursorId, "80", 1, animated);
      return;
    }
    this.pictureLoader.load(this.categoryId, ChannelUtils.getChannel(), cursorId, "8", 1, animated);
  }
  
  // For each model this inflates an item, sizes its image to the column width while keeping the
  // thumbnail's aspect ratio, measures it, and places it in the shorter column. Mode 0 appends at
  // each column's end and mode 1 inserts at the top.
  private void addPictureBatch(List<PicCardData.BdContentPictureModel> models, int mode)
  {
    if (models == null)
    {
      Logger.debug("abandon adding null info list...");
      return;
    }
    // With fewer than two columns, models is set to null so that no batch or count is recorded at
    // the end.
    if ((this.columnLayouts != null) && (this.columnLayouts.size() >= 2))
    {
      this.refreshableView.setIsAddingPinMark(true);
      // insertion positions per column when prepending newer pictures
      int[] insertPositions = { -1, -1 };
      for (PicCardData.BdContentPictureModel model : models)
      {
        int thumbWidth = DeviceStorage.fitSize(model.getThumbnailWidth(), BrowserUtils.dpToPx(160.0F));
        int thumbHeight = DeviceStorage.fitSize(model.getThumbnailHeight(), BrowserUtils.dpToPx(320.0F));
        new StringBuilder("thumbnail width=").append(thumbWidth).append(" height=").append(thumbHeight);
        View itemView = LayoutInflater.from(this.hostContext).inflate(R.layout.fo, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(this.columnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        BdFlowBottomView bottomView = (BdFlowBottomView)itemView.findViewById(R.id.picture_bottomview);
        bottomView.bind(model);
        bottomView.setCategoryID(this.categoryId);
        bottomView.setStatusbarHeight(BrowserUtils.getStatusBarHeight(this.activity));
        bottomView.setTag(model.getServerId());
        // Example: columnWidth 542 and a thumbnail of 160x240 give an image height of 542 * 240 /
        // 160 = 813.
        int imageHeight = this.columnWidth * thumbHeight / thumbWidth;
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(this.columnWidth, imageHeight);
        BdFlowView flowView = (BdFlowView)itemView.findViewById(R.id.picture_list_flowview);
        flowView.setScrollView(this.scrollView);
        flowView.setIdentifier(model);
        flowView.setUrl(model.getThumbnailLink());
        flowView.setReloadable(false);
        flowView.setLayoutParams(imageParams);
        // Index into pictureModels, or -1 when the model is not held; restoreMetaViews and logging
        // use it.
        flowView.setIndex(this.pictureModels.indexOf(model));
        applyPlaceholderStyle(flowView);
        // Measured with the exact column width and unbounded height, so the height includes the
        // bottom view and is known before layout.
        itemView.measure(View.MeasureSpec.makeMeasureSpec(this.columnWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int measuredHeight = itemView.getMeasuredHeight();
        int measuredWidth = itemView.getMeasuredWidth();
        new StringBuilder("w:").append(measuredWidth).append(", h:").append(measuredHeight);
        // n is 4dp: column 0 gets right padding, column 1 gets left padding, both get 2n at the
        // bottom, and columnHeights grows by the same 2n. At density 2, n is 8, so a 500px item
        // adds 516.
        int n = ScreenUtils.dpToPx(BdApplication.appContext, 4.0F);
        int k = shortestColumnIndex(this.columnHeights);
        if (k == 0) {
          itemView.setPadding(0, 0, n, n * 2);
        } else if (k == 1) {
          itemView.setPadding(n, 0, 0, n * 2);
        }
        this.lineCounts[k] += 1;
        this.columnHeights[k] = (measuredHeight + n * 2 + this.columnHeights[k]);
        model.setColumnIndex(k);
        flowView.setColumnIndex(k);
        if (mode == 0)
        {
          model.setLineIndex(this.lineCounts[k]);
          flowView.setLineIndex(this.lineCounts[k]);
          this.columnLayouts.get(k).addView(itemView);
        }
        else if (mode == 1)
        {
          insertPositions[k] += 1;
          model.setLineIndex(insertPositions[k]);
          flowView.setLineIndex(insertPositions[k]);
          this.columnLayouts.get(k).addView(itemView, insertPositions[k]);
        }
        // The height map is keyed by lineCounts even in mode 1, so its entries follow the order in
        // which rows were added, not their inserted positions.
        this.columnHeightMaps[k].put(Integer.valueOf(this.lineCounts[k]), Integer.valueOf(this.columnHeights[k]));
        // Only appending advances visibleEndIndex, which treats appended rows as already bound.
        if (mode != 1) {
          this.visibleEndIndex[k] = this.lineCounts[k];
        }
      }
      this.refreshableView.setIsAddingPinMark(false);
      if (mode == 1)
      {
        // drop views whose pictures were trimmed away, re-index the rest
        int i = 0;
        while (i < 2)
        {
          int childCount = this.columnLayouts.get(i).getChildCount();
          ArrayList<View> removedViews = new ArrayList<View>();
          // The scan starts just after the last row inserted in this column; removals wait until
          // the scan ends so that child indexes stay fixed while it runs.
          int j = insertPositions[i] + 1;
          while (j < childCount)
          {
            View child = this.columnLayouts.get(i).getChildAt(j);
            if (child != null)
            {
              BdFlowView flowView = (BdFlowView)child.findViewById(R.id.picture_list_flowview);
              PicCardData.BdContentPictureModel identifier = flowView.identifier;
              if (this.pictureModels.indexOf(identifier) == -1) {
                removedViews.add(child);
              } else {
                flowView.setIndex(this.pictureModels.indexOf(identifier));
              }
            }
            j += 1;
          }
          for (View removed : removedViews) {
            if (this.columnLayouts.get(i).indexOfChild(removed) != -1) {
              this.columnLayouts.get(i).removeView(removed);
            }
          }
          i += 1;
        }
      }
    }
    else
    {
      models = null;
    }
    // Only non-empty batches are recorded; on a feed category the handler also gets an update
    // message.
    if ((models != null) && (models.size() != 0))
    {
      this.loadedBatches.add(0, models);
      this.loadedTotal += models.size();
      if (BdPictureListActivity.isFeedCategory(this.position)) {
        sendUpdateMessage();
      }
    }
  }
  
  // Returns a copy of pictureModels from start up to end, clipped at the list's end, and stores
  // the returned length in pageSize. Example: 20 held, start 16, end 24 gives 4 models and
  // pageSize 4. Returns null when pictureModels is null; subList throws when start exceeds the
  // size.
  private List<PicCardData.BdContentPictureModel> getPageModels(int start, int end)
  {
    if (this.pictureModels == null) {
      return null;
    }
    ArrayList<PicCardData.BdContentPictureModel> result = new ArrayList<PicCardData.BdContentPictureModel>();
    if (this.pictureModels.size() >= end)
    {
      result.addAll(this.pictureModels.subList(start, end));
      this.pageSize = (end - start);
    }
    else
    {
      result.addAll(this.pictureModels.subList(start, this.pictureModels.size()));
      this.pageSize = (this.pictureModels.size() - start);
    }
    return result;
  }
  
  // Marks the view as not to be recycled. A view with no bitmap gets the placeholder and starts a
  // load only when its url is non-empty and it is reloadable; a view with a bitmap is switched to
  // FIT_XY.
  private void bindFlowView(BdFlowView flowView)
  {
    flowView.setNeedRecycle(false);
    if (flowView.bitmap == null)
    {
      applyPlaceholderStyle(flowView);
      if (!TextUtils.isEmpty(flowView.url))
      {
        if (flowView.reloadable)
        {
          Logger.warn("null flow view, reload with index=" + flowView.index);
          // reloadable is cleared before the load starts, so later scroll events do not start a
          // second load for the same view; restoreMetaViews sets it back.
          flowView.setReloadable(false);
          BdImageLoader.getInstance(BdApplication.appContext).loadImage(flowView.identifier, flowView, this.pendingMetas);
        }
        else
        {
          Logger.debug("FlowView is NOT reloadable when scroll");
        }
      }
      else {
        Logger.warn("empty url, won't reload");
      }
    }
    else
    {
      flowView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
  }
  
  // needRecycle is set before recycle, and the placeholder is applied right after so the emptied
  // view still shows something.
  private static void recycleFlowView(BdFlowView flowView)
  {
    flowView.setNeedRecycle(true);
    flowView.recycle();
    applyPlaceholderStyle(flowView);
    Logger.warn("recycle index=" + flowView.index);
  }
  
  // Returns early if the overlay views are not found yet, which is the case before initViews runs.
  private void showLoading()
  {
    if ((this.loadingPage == null) || (this.loadingImage == null) || (this.reloadPage == null) || (this.loadingWrap == null)) {
      return;
    }
    this.loadingPage.setVisibility(View.VISIBLE);
    this.loadingPage.setBackgroundResource(R.color.i3);
    this.loadingWrap.setVisibility(View.VISIBLE);
    this.loadingImage.setVisibility(View.VISIBLE);
    this.loadingImage.startAnimation(AnimationFactory.createRotateAnimation(1000, true, null));
    this.reloadPage.setVisibility(View.GONE);
    if (this.footerLayout != null) {
      this.footerLayout.setVisibility(View.GONE);
    }
  }
  
  // Clears the vote flag on every displayed item's model and rebinds its bottom view so the
  // display matches; children without a bottom view are skipped.
  private void resetVoteStates()
  {
    int i = 0;
    while (i < 2)
    {
      int k = this.columnLayouts.get(i).getChildCount();
      int j = 0;
      while (j < k)
      {
        BdFlowBottomView bottomView = (BdFlowBottomView)this.columnLayouts.get(i).getChildAt(j).findViewById(R.id.picture_bottomview);
        if (bottomView != null)
        {
          PicCardData.BdContentPictureModel model = bottomView.pictureModel;
          if (model != null) {
            model.setVoted(false);
          }
          bottomView.bind(model);
        }
        j += 1;
      }
      i += 1;
    }
  }
  
  // RetryRunnable runs on the handler after 500 ms.
  final void postRetry()
  {
    this.handler.postDelayed(new RetryRunnable(this), 500L);
  }
  
  // Returns a snapshot, so callers can iterate while the list changes; returns null if copying
  // throws, for example when pictureModels is null, because ArrayList.addAll(null) throws.
  public final List<PicCardData.BdContentPictureModel> copyPictureModels()
  {
    try
    {
      ArrayList copy = new ArrayList();
      copy.addAll(this.pictureModels);
      return copy;
    }
    catch (Exception e)
    {
      Logger.debug(e.toString());
    }
    return null;
  }
  
  // Runs on every scroll: it adjusts the refresh header, updates the scrolled flag, checks for the
  // bottom, then does at most one bind step and one recycle step per column. Any exception, such
  // as a missing height entry or child, is logged and swallowed.
  @Override
  public final void onScrollChanged(int scrollY, int oldScrollY)
  {
    try
    {
      if (this.columnHeightMaps.length > 0)
      {
        this.viewportHeight = this.scrollView.getMeasuredHeight();
        if (!this.isPullingRefresh)
        {
          // While the refresh state is 4, the header snaps open or closed by scroll offset.
          // Example with headerHeight 200: at scrollY -50 or less the margin is set to 0, and
          // above -50 it is set to 200, each only when it differs.
          if (this.refreshableView.state == 4)
          {
            LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams)this.refreshableView.headerView.getLayoutParams();
            float topMargin = headerParams.topMargin;
            int i = this.refreshableView.scrollView.getScrollY();
            if (i <= -this.refreshableView.headerHeight / 4)
            {
              if (topMargin != 0.0F)
              {
                headerParams.topMargin = 0;
                this.refreshableView.headerView.setLayoutParams(headerParams);
                this.refreshableView.headerView.invalidate();
                this.refreshableView.invalidate();
              }
            }
            else if ((i > -this.refreshableView.headerHeight / 2) && (topMargin != this.refreshableView.headerHeight))
            {
              headerParams.topMargin = this.refreshableView.headerHeight;
              this.refreshableView.headerView.setLayoutParams(headerParams);
              this.refreshableView.headerView.invalidate();
              this.refreshableView.invalidate();
            }
          }
        }
        // The scroll view is marked unscrolled only at exactly offset 0.
        if (scrollY == 0) {
          this.scrollView.setScrolled(false);
        } else {
          this.scrollView.setScrolled(true);
        }
        int tallest = tallestColumnIndex(this.columnLayouts);
        if ((tallest >= 0) && (tallest < this.columnLayouts.size()))
        {
          this.tallestColumnHeight = this.columnLayouts.get(tallest).getMeasuredHeight();
          this.scrollPosition = scrollY;
          this.footerHeight = this.footerLayout.getMeasuredHeight();
          // Example: viewport 1000, tallest column 5000 and footer 100 make this fire from scrollY
          // 4050. A footer height of 0 means the footer has not been measured yet, so the check is
          // skipped.
          if ((this.footerHeight != 0) && (this.scrollPosition + this.viewportHeight >= this.tallestColumnHeight + this.footerHeight / 2) && (!this.isBottomReached) && (!this.isLoadFinished) && (this.refreshableView != null) && (this.refreshableView.state != 4)) {
            notifyBottomReached();
          }
        }
        LinearLayout column;
        int j;
        // Scrolling down past two viewports binds the next row once its bottom edge is within
        // three viewports below the top, and recycles the first held row once its bottom is more
        // than two viewports above. Example: viewport 1000 and scrollY 2500 bind at a bottom of
        // 5500 or less and recycle below 500.
        if (scrollY > oldScrollY)
        {
          if (scrollY > this.viewportHeight * 2)
          {
            j = 0;
            while (j < 2)
            {
              column = this.columnLayouts.get(j);
              if (this.columnHeightMaps[j].get(Integer.valueOf(Math.min(this.visibleEndIndex[j] + 1, this.lineCounts[j]))).intValue() <= this.viewportHeight * 3 + scrollY)
              {
                bindFlowView((BdFlowView)column.getChildAt(Math.min(this.visibleEndIndex[j] + 1, this.lineCounts[j])).findViewById(R.id.picture_list_flowview));
                this.visibleEndIndex[j] = Math.min(this.visibleEndIndex[j] + 1, this.lineCounts[j]);
              }
              if (this.columnHeightMaps[j].get(Integer.valueOf(this.recycleStartIndex[j])).intValue() < scrollY - this.viewportHeight * 2)
              {
                recycleFlowView((BdFlowView)column.getChildAt(this.recycleStartIndex[j]).findViewById(R.id.picture_list_flowview));
                this.recycleStartIndex[j] += 1;
              }
              j += 1;
            }
          }
        }
        else if (scrollY > this.viewportHeight * 2)
        {
          j = 0;
          while (j < 2)
          {
            column = this.columnLayouts.get(j);
            if (this.columnHeightMaps[j].get(Integer.valueOf(this.visibleEndIndex[j])).intValue() > this.viewportHeight * 3 + scrollY)
            {
              recycleFlowView((BdFlowView)column.getChildAt(this.visibleEndIndex[j]).findViewById(R.id.picture_list_flowview));
              this.visibleEndIndex[j] -= 1;
            }
            if (this.columnHeightMaps[j].get(Integer.valueOf(Math.max(this.recycleStartIndex[j] - 1, 0))).intValue() >= scrollY - this.viewportHeight * 2)
            {
              bindFlowView((BdFlowView)column.getChildAt(Math.max(this.recycleStartIndex[j] - 1, 0)).findViewById(R.id.picture_list_flowview));
              this.recycleStartIndex[j] = Math.max(this.recycleStartIndex[j] - 1, 0);
            }
            j += 1;
          }
        }
        this.goToTopView.onScrolled(this.viewportHeight, scrollY);
      }
    }
    catch (Exception e)
    {
      Logger.debug(e.getMessage());
    }
  }
  
  // Shows the reload page in place of the spinner; it returns early until initViews has found the
  // overlay views.
  public final void showReloadView()
  {
    if ((this.loadingPage == null) || (this.loadingImage == null) || (this.reloadPage == null) || (this.loadingWrap == null)) {
      return;
    }
    this.loadingPage.setVisibility(View.VISIBLE);
    this.loadingPage.setBackgroundResource(R.color.i3);
    this.loadingWrap.setVisibility(View.GONE);
    this.loadingImage.setVisibility(View.GONE);
    this.loadingImage.clearAnimation();
    this.reloadPage.setVisibility(View.VISIBLE);
    if (this.footerLayout != null) {
      this.footerLayout.setVisibility(View.GONE);
    }
  }
  
  // Has no null checks, so it may only run after initViews has found the overlay views.
  public final void showContentView()
  {
    this.loadingPage.setVisibility(View.GONE);
    this.loadingWrap.setVisibility(View.GONE);
    this.loadingImage.setVisibility(View.GONE);
    this.loadingImage.clearAnimation();
    this.reloadPage.setVisibility(View.GONE);
    if (this.footerLayout != null) {
      this.footerLayout.setVisibility(View.VISIBLE);
    }
  }
  
  public final boolean isReloadShowing()
  {
    return (this.reloadPage != null) && (this.reloadPage.getVisibility() == View.VISIBLE);
  }
  
  // Scrolls to the top, resets the bind window, and for each column posts message 11 (column, row)
  // for each leading row whose bottom is within three viewports, stopping at the first row beyond
  // that. Example: viewport 1000 and row bottoms 900, 2100 and 3300 post rows 0 and 1.
  final void resetFlowIndexes()
  {
    if (this.refreshableView.scrollView != null) {
      this.refreshableView.scrollView.smoothScrollTo(0, 0);
    }
    this.visibleEndIndex = new int[2];
    this.recycleStartIndex = new int[2];
    int i = 0;
    while (i < 2)
    {
      this.visibleEndIndex[i] = -1;
      this.recycleStartIndex[i] = 0;
      int k = this.columnLayouts.get(i).getChildCount();
      int j = 0;
      while (j < k)
      {
        if (this.columnHeightMaps[i].get(Integer.valueOf(j)).intValue() > this.viewportHeight * 3)
        {
          new StringBuilder("height of ").append(j).append("th image is enough");
          break;
        }
        this.handler.sendMessage(this.handler.obtainMessage(11, i, j));
        j += 1;
      }
      i += 1;
    }
  }
  
  // Skipped while the refresh state is 4 or the reload page is showing, so it cannot restart a
  // refresh that is already running or overlap the reload screen.
  public final void refreshPictures()
  {
    if ((this.refreshableView != null) && (this.reloadPage != null) && (this.refreshableView.state != 4) && (this.reloadPage.getVisibility() != View.VISIBLE))
    {
      resetFlowIndexes();
      this.refreshableView.refresh(true);
    }
  }
  
  // Used by the reload page: without a network it shows the activity's error, otherwise it shows
  // the spinner and requests the first page again.
  public final void onNetworkRetry()
  {
    if (!NetworkUtils.isNetworkAvailable(this.hostContext))
    {
      if (this.activity != null) {
        this.activity.showNetworkError();
      }
      return;
    }
    showLoading();
    requestPictures(null, false);
  }
  
  public final boolean hasValidData()
  {
    // All four checks have to pass; isValidate is given the same object it is called on.
    return (this.picCardData != null) && (this.picCardData.getData() != null) && (this.picCardData.getData().size() != 0) && (this.picCardData.isValidate(this.picCardData));
  }
  
  public final void sendUpdateMessage()
  {
    this.handler.sendMessage(this.handler.obtainMessage(8));
  }
  
  // Goes through the refreshable view's listener, which initViews set to this fragment, so it
  // normally ends in onBottomReached.
  final void notifyBottomReached()
  {
    if (this.refreshableView.bottomListener != null) {
      this.refreshableView.bottomListener.onBottomReached();
    }
  }
  
  // Copies and clears the pending set before the loop, so entries added while the loop runs wait
  // for the next call. Entries whose column or row no longer exists are skipped.
  public final void restoreMetaViews()
  {
    new StringBuilder("load meta set size: ").append(this.pendingMetas.size());
    ArrayList<PendingViewMeta> metas = new ArrayList<PendingViewMeta>();
    metas.addAll(this.pendingMetas);
    this.pendingMetas.clear();
    new StringBuilder("load meta list size: ").append(metas.size());
    for (PendingViewMeta meta : metas)
    {
      int j = meta.columnIndex;
      int k = meta.lineIndex;
      if (j >= this.columnLayouts.size()) {
        continue;
      }
      LinearLayout column = this.columnLayouts.get(j);
      if (column.getChildAt(k) == null) {
        continue;
      }
      BdFlowView flowView = (BdFlowView)column.getChildAt(k).findViewById(R.id.picture_list_flowview);
      if (flowView == null) {
        continue;
      }
      // Type 200 posts message 5 with the held model after 100 ms when the view's index is in
      // range; type 201 makes the view reloadable and binds it again; other types are ignored.
      switch (meta.type)
      {
      case 200: 
        int i = flowView.index;
        if ((i >= 0) && (i < this.pictureModels.size()))
        {
          PicCardData.BdContentPictureModel model = this.pictureModels.get(i);
          this.handler.sendMessageDelayed(this.handler.obtainMessage(5, model), 100L);
        }
        break;
      case 201: 
        flowView.setReloadable(true);
        bindFlowView(flowView);
        break;
      default: 
        break;
      }
    }
  }
  
  // Acts only when loading is not finished and the refresh state is 0, and only feed mode fetches,
  // using the newest held server id as the cursor; a blank id schedules a retry instead.
  @Override
  public final void onPullDownRefresh()
  {
    if ((!this.isLoadFinished) && (this.refreshableView.state == 0))
    {
      if (this.pictureModels == null)
      {
        this.activity.finish();
      }
      else if (this.isFeedMode)
      {
        String serverId = this.pictureModels.get(0).getServerId();
        if (!UrlUtils.isBlank(serverId))
        {
          this.loadType = 1;
          requestPictures(serverId, false);
        }
        else
        {
          postRetry();
        }
      }
    }
  }
  
  // Same checks and cursor as onPullDownRefresh, but the request passes true for the animated
  // flag.
  @Override
  public final void onPullDownRefreshAnimated()
  {
    if ((!this.isLoadFinished) && (this.refreshableView.state == 0))
    {
      if (this.pictureModels == null)
      {
        this.activity.finish();
      }
      else if (this.isFeedMode)
      {
        String serverId = this.pictureModels.get(0).getServerId();
        if (!UrlUtils.isBlank(serverId))
        {
          this.loadType = 1;
          requestPictures(serverId, true);
        }
        else
        {
          postRetry();
        }
      }
    }
  }
  
  // Places the next held page if any remain. Below 320 held, it fetches after the last held id
  // once eight or fewer held pictures are still unplaced and more are expected. When everything is
  // placed and the list is complete, or nothing was left to place, it hides the footer and reports
  // that there are no more pictures.
  @Override
  public final void onBottomReached()
  {
    Logger.debug("onBottom invoked");
    this.isBottomReached = true;
    if ((this.refreshableView == null) || (this.refreshableView.state == 4)) {
      return;
    }
    if (this.pictureModels == null)
    {
      this.activity.finish();
      return;
    }
    if ((this.footerLayout != null) && (this.footerLayout.getVisibility() != View.VISIBLE) && (this.footerLayout != null)) {
      this.footerLayout.setVisibility(View.VISIBLE);
    }
    int i = this.pictureModels.size();
    if (this.loadedTotal < i)
    {
      this.loadType = 2;
      addPictureBatch(getPageModels(this.loadedTotal, this.loadedTotal + this.pageSize), 0);
      new StringBuilder("current count: ").append(this.loadedTotal).append(" total: ").append(i);
      if (i >= 320) {
        return;
      }
      // Example: with 72 held, once loadedTotal reaches 64 or more, the next batch is requested
      // using the 72nd model's server id.
      if ((this.loadedTotal >= i - 8) && (!this.isLastBatch))
      {
        String serverId = this.pictureModels.get(i - 1).getServerId();
        if (!UrlUtils.isBlank(serverId))
        {
          // With no network, the bottom fetch shows the error and posts message 4 with arg1 0,
          // where requestPictures posts arg1 1.
          if (!NetworkUtils.isNetworkAvailable(this.hostContext))
          {
            this.activity.showNetworkError();
            this.handler.sendMessage(this.handler.obtainMessage(4, 0, -1));
            return;
          }
          this.pictureLoader.load(this.categoryId, ChannelUtils.getChannel(), serverId, "80", 0, false);
        }
        return;
      }
      // Returns unless every held picture is placed and the list is known to be complete.
      if ((this.loadedTotal < i) || (!this.isLastBatch)) {
        return;
      }
    }
    if (this.footerLayout != null) {
      this.footerLayout.setVisibility(View.GONE);
    }
    if (this.refreshableView != null) {
      this.refreshableView.setIsNoMorePicture(true);
    }
    ToastUtil.show(R.string.lu);
  }
  
  @Override
  public final void onClick(View view)
  {
    Logger.debug("picture fragment onclick");
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View root = inflater.inflate(R.layout.fp, container, false);
    if (root == null)
    {
      Logger.warn("null container");
      root = null;
    }
    else if (this.hostContext == null)
    {
      Logger.warn("picture fragment got NULL context");
      root = null;
    }
    else
    {
      Logger.debug("onCreateView..");
      this.randomSeed = new Random().nextInt(100000);
      this.pictureLoader = new PictureLoader(this.hostContext, this.handler);
      if (getActivity() != null) {
        this.activity = ((BdPictureListActivity)getActivity());
      }
      if (this.activity != null) {
        this.isCurrentPage = (this.activity.selectedIndex == this.position);
      }
      if (this.card != null) {
        try
        {
          ChannelUtils.getChannel();
          // Cached data for this card comes from two CardDataManager maps, both keyed by the card
          // id narrowed to int; only the first content card's list is merged with the picture
          // list.
          int i = (int) this.card.id;
          CardDataManager manager = CardDataManager.getInstance();
          List pictureList = manager.pictureCardMap.get(i);
          List<BdContentCardData> cardList = manager.contentCards.get(i);
          List<BdContentCardData> cardModels = new ArrayList<BdContentCardData>();
          if (cardList != null) {
            cardModels.addAll(((PicCardData)cardList.get(0)).getData());
          }
          List merged = ContentDataUtils.mergeCardData(pictureList, cardModels);
          if (!merged.isEmpty())
          {
            this.picCardData = new PicCardData();
            this.picCardData.setData(merged);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      if (this.activity != null) {
        this.display = this.activity.getWindowManager().getDefaultDisplay();
      }
      // Example: a 1080px wide display gives 542 per column. This has to be set before initViews,
      // which creates the columns with it.
      this.columnWidth = (this.display.getWidth() / 2 + 2);
      this.columnHeights = new int[2];
      this.columnHeightMaps = new HashMap[2];
      this.isLoadFinished = false;
      isFirstLoad = false;
      this.isFeedMode = false;
      this.lineCounts = new int[2];
      this.visibleEndIndex = new int[2];
      this.recycleStartIndex = new int[2];
      int j = 0;
      while (j < 2)
      {
        // lineCounts and visibleEndIndex start at -1, so the first item in a column gets row 0 and
        // no row counts as bound yet.
        this.lineCounts[j] = -1;
        this.visibleEndIndex[j] = -1;
        this.columnHeightMaps[j] = new HashMap<Integer, Integer>();
        j += 1;
      }
      initViews(root);
      if (this.picCardData != null)
      {
        // Cached data is posted to the handler as message 0 with arg1 1, and with arg2 100 for a
        // feed category or 101 otherwise; without cached data the first page is requested over the
        // network.
        int k = BdPictureListActivity.isFeedCategory(this.position) ? 100 : 101;
        this.handler.sendMessage(this.handler.obtainMessage(0, 1, k, this.picCardData));
      }
      else
      {
        showLoading();
        requestPictures(null, false);
      }
      // onDestroy removes this listener from the registry again.
      ListenerRegistry.getInstance().listeners.add(this.updateListener);
      // The image loader keeps a single fragment reference. It points at whichever fragment
      // created its view last and is cleared when that fragment is destroyed.
      BdImageLoader.getInstance(BdApplication.appContext).fragment = this;
    }
    return root;
  }
  
  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    BdImageLoader imageLoader = BdImageLoader.getInstance(BdApplication.appContext);
    if (imageLoader.fragment == this) {
      imageLoader.fragment = null;
    }
    if (this.updateListener == null) {
      return;
    }
    ListenerRegistry.getInstance().listeners.remove(this.updateListener);
    this.updateListener = null;
  }
  
  @Override
  public final void onGoToTop()
  {
    resetFlowIndexes();
  }
  
  @Override
  public final void onResume()
  {
    try
    {
      super.onResume();
      int i = 0;
      while (i < 2)
      {
        int m = this.columnLayouts.get(i).getChildCount();
        int j = 0;
        while (j < m)
        {
          View child = this.columnLayouts.get(i).getChildAt(j);
          if (child != null)
          {
            BdFlowBottomView bottomView = (BdFlowBottomView)child.findViewById(R.id.picture_bottomview);
            bottomView.bind(bottomView.pictureModel);
          }
          j += 1;
        }
        i += 1;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
  }
}
