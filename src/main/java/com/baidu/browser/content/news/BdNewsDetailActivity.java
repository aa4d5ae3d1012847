/*
 * Shows news articles in a swipeable pager, with a toolbar for going back, opening a menu,
 * switching to the browser and sharing. onCreate reads the entry point and extras from the intent
 * and fills five parallel per-page lists from one of three sources: a list passed in the intent,
 * the cached home-page card data, or a single item described by extras. It then builds the toolbar
 * and pager and registers a data listener with NewsDataHub, which onDestroy removes again. Sharing
 * and back navigation both branch on the same entry point, and leaving usually goes through
 * finishWithResult, which returns the current detail list to the caller.
 */
package com.baidu.browser.content.news;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.content.lottery.BdLotteryListActivity;
import com.baidu.browser.content.model.BdContentMobulaNewsAdModel;
import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.framework.ui.BdViewPager;
import com.baidu.browser.framework.ui.ToolbarEventListener;
import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.homepage.content.CardIndexManager;
import com.baidu.browser.homepage.content.dataoperate.CardDataManager;
import com.baidu.browser.homepage.content.dataoperate.carddata.BdContentCardData;
import com.baidu.browser.homepage.content.dataoperate.carddata.NewsCardData;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.inter.BdFragmentActivity;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inter.FlyflowState;
import com.baidu.browser.explorer.ExplorerLifecycleHelper;
import com.baidu.browser.share.BdShare;
import com.baidu.browser.share.BdShareData;
import com.baidu.browser.share.BdShareFacebookManager;
import com.baidu.browser.stat.StatReporter;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.global.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the toolbar listener itself, so each toolbar item created in onCreate sends its
 * clicks back to onToolbarItemClick.
 */
public class BdNewsDetailActivity extends BdFragmentActivity implements ToolbarEventListener {

    /**
     * Parallel per-page lists, together with listBigImages and images below: entry i of each one
     * describes pager page i, which is item newsIndex + i of the source data, so every load method
     * appends to all five together.
     */
    final List<String> transcodedUrls = new ArrayList<String>();
    final List<String> linkUrls = new ArrayList<String>();
    final List<String> serverIds = new ArrayList<String>();
    public int source = 1;
    public List<String> listBigImages = new ArrayList<String>();
    public List<String> images = new ArrayList<String>();
    public String newsSource = "";
    public long newsDate;
    String category;
    String detailCategory;
    NewsDetailPagerAdapter pagerAdapter = null;
    BdViewPager viewPager = null;
    public ViewGroup filePathPanel = null;
    private BdToolbar toolbar = null;
    private final boolean enabled = true;
    int backButtonId = 0;
    ToolbarItem shareButton;
    int shareButtonId = 0;
    int browserButtonId = 0;
    int menuButtonId = 0;
    float pageOffset = -1;

    /**
     * Pager position of the visible page; onCreate starts it at 0, and the fragment lookup and
     * share data both index by it.
     */
    int currentIndex = 0;

    private boolean firstStart = true;
    private boolean needsReload = false;

    int pendingCount = 0;
    private int resumeCount = 0;

    private ViewGroup detailLayout;

    private long startTime = System.currentTimeMillis();

    private ConfirmDialog dialog = null;

    private int pendingFlag = 0;

    private String dataUri = "";

    /**
     * Offset of the opened article within the source data; clamped to zero in onCreate and, for
     * list sources, replaced by the position whose server id matches the news_id extra.
     */
    int newsIndex = 0;
    /**
     * Page count; the default of 10 is overwritten by each load method, e.g. 1 for a single item,
     * or source size minus newsIndex for list and card sources.
     */
    int itemCount = 10;

    /**
     * Entry point read from the intent; it chooses the load method, where share data comes from
     * and where back navigation leads.
     */
    DetailSource fromWhere = DetailSource.OTHER;
    /** 列表页过来的信息流item数据 */
    ArrayList<NewsCardData.BdContentNewsModel> detailData =
            new ArrayList<NewsCardData.BdContentNewsModel>();
    private FragmentManager fragmentManager;

    /**
     * Returns the pager fragment at currentIndex when it is a NewsDetailFragment; an out-of-range
     * index is caught by the try block and, like an empty fragment list or another fragment type,
     * yields null.
     */
    private NewsDetailFragment getCurrentFragment() {
        if (fragmentManager != null && pagerAdapter.getFragments() != null
                && !pagerAdapter.getFragments().isEmpty()) {
            try {
                Fragment fragment = pagerAdapter.getFragments().get(currentIndex);
                if (fragment instanceof NewsDetailFragment) {
                    return (NewsDetailFragment) fragment;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            Logger.debug("re-start from being killed by system");
        } else {
            Logger.debug("start normally");
        }

        super.onCreate(savedInstanceState);

        // Start of the viewing interval that onPause adds to the total reading time; onResume
        // resets it as well.
        startTime = System.currentTimeMillis();

        setContentView(R.layout.ew);

        // Replaces the handler set up when the field was initialised, before any load method runs,
        // so the delayed preload tasks are posted to this plain Handler.
        handler = new Handler();

        ChannelUtils.update(false);

        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("newsdetail", "activity may be recycled by system, getIntent is NULL");
            finishWithResult(false);
            return;
        }

        // Always opens on page 0, since page 0 already maps to the article at newsIndex.
        currentIndex = 0;

        category = intent.getStringExtra("extra_category");
        // Missing categories fall back to "6"; loadCardData and the CARD share path parse this
        // value as an index into the card lists.
        if (TextUtils.isEmpty(category)) {
            category = "6";
        }
        detailCategory = intent.getStringExtra("news_detail_by_category");
        if (TextUtils.isEmpty(detailCategory)) {
            detailCategory = "-1";
        }
        // Negative indexes are clamped to 0 so the loops starting at newsIndex never begin before
        // the first item.
        newsIndex = Math.max(intent.getIntExtra("index", 0), 0);

        // The extra may be absent, so a null result falls back to OTHER, which loads a single
        // item.
        fromWhere = (DetailSource) intent
                .getSerializableExtra("news_detail_from_where");
        if (fromWhere == null) {
            fromWhere = DetailSource.OTHER;
        }

        source = intent.getIntExtra("source", 1);

        if (intent.getData() != null) {
            dataUri = intent.getData().toString();
        }

        String _source = intent.getStringExtra("news_source");
        newsSource = TextUtils.isEmpty(_source) ? "" : _source;
        newsDate = intent.getLongExtra("news_date", 0);

        // FOOTBALL, LOTTERY and LIST read a whole list from the intent, CARD reads the cached
        // home-page cards, and every other source shows exactly one article built from extras.
        switch (fromWhere) {
            case FOOTBALL:
                loadFromIntent(intent);
                break;
            case LOTTERY:
                loadFromIntent(intent);
                break;
            case LIST:
                loadFromIntent(intent);
                break;
            case CARD:
                loadCardData();
                break;
            case LOTTERY_CARD:
                loadSingleItem(intent);
                break;
            case SEARCH:
                loadSingleItem(intent);
                break;
            case READLATER:
                loadSingleItem(intent);
                break;
            case APPLINK:
                loadSingleItem(intent);
                break;
            case FLOATWINDOW:
                loadSingleItem(intent);
                break;
            case PUSH:
                loadSingleItem(intent);
                break;
            case NEWSDETAIL_RELATED:
                loadSingleItem(intent);
                break;
            case OTHER:
            default:
                loadSingleItem(intent);
                break;
        }

        // init toolbar
        filePathPanel = (ViewGroup) findViewById(R.id.news_detail_filepath_panel);
        toolbar = (BdToolbar) findViewById(R.id.news_detail_toolbar);
        // Four slots, matching the back, menu, browser and share items added below at positions 0
        // to 3.
        toolbar.setMaxCount(4);
        toolbar.setEventListener(this);

        // add back button
        ToolbarItem backItem = new ToolbarItem(this);
        backItem.setEventListener(toolbar);
        // Each button's id is its own hashCode, and onToolbarItemClick matches item.hashCode()
        // against these fields, so both sides must keep using hashCode.
        backButtonId = backItem.hashCode();
        backItem.setId(backButtonId);
        backItem.setPosition(0);
        ToolbarUtil.setupBackButton(backItem);
        toolbar.addView(backItem);

        //加载菜单按钮
        ToolbarItem menuItem = new ToolbarItem(this);
        menuItem.setEventListener(toolbar);
        menuButtonId = menuItem.hashCode();
        menuItem.setId(menuButtonId);
        menuItem.setPosition(1);
        menuItem.setImageResource(R.drawable.a70);
        toolbar.addView(menuItem);

        // 加载浏览器按钮
        ToolbarItem webButton = new ToolbarItem(this);
        webButton.setEventListener(toolbar);
        browserButtonId = webButton.hashCode();
        webButton.setId(browserButtonId);
        webButton.setPosition(2);
        webButton.setImageResource(R.drawable.a6t);
        toolbar.addView(webButton);

        // add share button
        shareButton = new ToolbarItem(this);
        shareButton.setEventListener(toolbar);
        shareButtonId = shareButton.hashCode();
        shareButton.setId(shareButtonId);
        shareButton.setPosition(3);
        shareButton.setImageResource(R.drawable.sm);
        // Share starts disabled; updateShareState enables it once the current fragment reports
        // that sharing is possible.
        shareButton.setEnabled(false);
        toolbar.addView(shareButton);

        // detail layout
        detailLayout = (ViewGroup) findViewById(R.id.newsdetail_layout);

        // view pager
        viewPager = (BdViewPager) findViewById(R.id.news_viewpager);
        viewPager.setPageMarginDrawable(R.drawable.wr);
        // Puts an 8 dp gap, drawn with the margin drawable, between neighbouring article pages.
        viewPager.setPageMargin(ScreenUtils.dpToPx(BdApplication.appContext, 8));

        // create fragment manager and adapter
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new NewsDetailPagerAdapter(this, fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new DetailPageChangeListener(this));
        viewPager.setCurrentItem(currentIndex);

        // Keeps up to three pages on each side of the current one alive, so nearby articles need
        // no reload when swiping.
        viewPager.setOffscreenPageLimit(3);

        // listen data change
        NewsDataHub.getInstance().listeners.add(dataListener);
        // stat
        StatReporter.getInstance();
        StatReporter.track("210002-2");
    }

    /**
     * Copies the tail of the passed list, starting at the opened article, into the per-page lists;
     * ad entries are dropped first, so indexes refer to the filtered list.
     */
    private void loadFromIntent(Intent intent) {
        String news_id = intent.getStringExtra("news_id");
        detailData = filterAds((ArrayList<NewsCardData.BdContentNewsModel>) intent
                .getSerializableExtra("detail_data"));

        if (detailData != null && !detailData.isEmpty()) {
            int size = detailData.size();
            for (int i = 0; i < size; i++) {
                // The loop does not break, so the last matching position wins; if nothing matches,
                // newsIndex keeps the value from the index extra.
                if (TextUtils.equals(detailData.get(i).getServerId(), news_id)) {
                    newsIndex = i;
                }
            }
            // Example: five filtered items with news_id matching item 2 give newsIndex 2 and
            // itemCount 3, so pages 0 to 2 show items 2, 3 and 4.
            itemCount = detailData.size() - newsIndex;
            for (int i = 0; i < itemCount; ++i) {
                NewsCardData.BdContentNewsModel newsModel = detailData.get(newsIndex + i);
                transcodedUrls.add(newsModel.getTranscoded());
                linkUrls.add(newsModel.getLink());
                serverIds.add(newsModel.getServerId());
                listBigImages.add(newsModel.getListBigImage());
                images.add(newsModel.getImage());
            }

            if (AppPreferences.getInstance().isPreloadEnabled()) {
                // Preloading is optional and deferred by 500 ms, so it starts after onCreate has
                // finished building the pager.
                handler.postDelayed(new PreloadTask(this), 500);
            }
        } else {
            itemCount = 0;
        }
    }

    /**
     * 过滤掉广告数据。
     */
    private static ArrayList<NewsCardData.BdContentNewsModel> filterAds(
            ArrayList<NewsCardData.BdContentNewsModel> sourceList) {
        // A null source stays null, so the caller's null check treats it as no data; otherwise a
        // new list keeps every non-ad entry in its original order, and the caller's list is only
        // read.
        if (sourceList == null) {
            return null;
        } else {
            ArrayList<NewsCardData.BdContentNewsModel> safeList
                    = new ArrayList<NewsCardData.BdContentNewsModel>();
            for (NewsCardData.BdContentNewsModel model : sourceList) {
                if (model instanceof BdContentMobulaNewsAdModel == false) {
                    safeList.add(model);
                }
            }
            return safeList;
        }
    }

    /**
     * Result code 200 carries detailData back to the caller; the exit animation is applied only
     * when asked for, which navigateBack does for its normal and lottery-card paths.
     */
    private void finishWithResult(boolean overridePendingTransition) {
        Intent intent = new Intent();
        intent.putExtra("detail_data", detailData);
        setResult(200, intent);
        finish();
        if (overridePendingTransition) {
            overridePendingTransition(0, R.anim.a2);
        }
    }

    /**
     * Builds a one-page dataset from extras; missing or empty values are stored as "" so each list
     * still gets exactly one entry at index 0.
     */
    private void loadSingleItem(Intent intent) {
        String transcoded_url = intent.getStringExtra("transcoded_url");
        String origin_url = intent.getStringExtra("origin_url");
        String news_id = intent.getStringExtra("news_id");
        String image = intent.getStringExtra("news_icon_image");
        String listBigImage = intent.
                getStringExtra("news_icon_listbigimage");
        itemCount = 1;
        transcodedUrls.add(TextUtils.isEmpty(transcoded_url) ? "" : transcoded_url);
        linkUrls.add(TextUtils.isEmpty(origin_url) ? "" : origin_url);
        serverIds.add(TextUtils.isEmpty(news_id) ? "" : news_id);
        listBigImages.add(TextUtils.isEmpty(listBigImage) ? "" : listBigImage);
        images.add(TextUtils.isEmpty(image) ? "" : image);

        if (!TextUtils.isEmpty(news_id)) {
            // Marks the article as read in the list screen's shared set, but only when an id was
            // supplied.
            NewsListFragment.readedServerIds.add(news_id);
        }
    }

    /**
     * Reads the first card of the category's card list from CardDataManager and uses its news
     * items from newsIndex onward.
     */
    private void loadCardData() {
        try {
            List<List<BdContentCardData>> cards = CardDataManager.getInstance().getCards();
            // The category string is parsed as the index into the card lists; a non-numeric value
            // or missing card throws and lands in the catch below, leaving the page lists empty.
            List<BdContentCardData> cardList = cards.get(Integer.parseInt(category));
            List<? extends BdContentCardData> newsModels = ((NewsCardData) cardList.get(0)).getData();

            if (newsModels != null && !newsModels.isEmpty()) {
                itemCount = newsModels.size();
                // Example: ten items with newsIndex 4 copy items 4 to 9, and the correction below
                // turns itemCount into 6.
                for (int i = newsIndex; i < itemCount; ++i) {
                    if (newsModels.get(i) instanceof NewsCardData.BdContentNewsModel) {
                        NewsCardData.BdContentNewsModel newsModel =
                                (NewsCardData.BdContentNewsModel) newsModels.get(i);
                        transcodedUrls.add(newsModel.getTranscoded());
                        linkUrls.add(newsModel.getLink());
                        serverIds.add(newsModel.getServerId());
                        listBigImages.add(newsModel.getListBigImage());
                        images.add(newsModel.getImage());
                    }
                }
                // 修正真实的有效数据长度
                itemCount -= newsIndex;
                if (AppPreferences.getInstance().isPreloadEnabled()) {
                    handler.postDelayed(new DelayedLoadTask(this), 500);
                }
            } else {
                // An empty card closes the screen at once, but onCreate still goes on to build the
                // toolbar and pager.
                finishWithResult(false);
            }
        } catch (Exception e) {
            // Failures are only printed, so the screen can open with no pages.
            e.printStackTrace();
        }
    }

    /** 判断详情页是否是lottery */
    private boolean isLotteryCard() {
        return fromWhere == DetailSource.LOTTERY_CARD;
    }

    public final boolean isRelatedDetail() {
        return fromWhere == DetailSource.NEWSDETAIL_RELATED;
    }

    /**
     * Screens reached from lottery, football or a related-news link simply close; the card and
     * single-item sources reopen the news list at the current card, and a lottery card reopens the
     * lottery list.
     */
    final void navigateBack() {
        boolean shouldGoBackAsLottery = fromWhere == DetailSource.LOTTERY;
        boolean shouldGoBackAsRelated = isRelatedDetail();
        boolean shouldGoBackAsFootball = fromWhere == DetailSource.FOOTBALL;
        boolean normal = !shouldGoBackAsLottery && !shouldGoBackAsRelated && !shouldGoBackAsFootball
                         && !isLotteryCard();

        if (normal) {
            try {
                finishWithResult(true);
                int index = CardIndexManager.getInstance().getCardIndex(category, 0);
                // A negative index from CardIndexManager is clamped to 0 before being passed on as
                // card_index.
                index = index < 0 ? 0 : index;

                Intent intent = new Intent(this, BdNewsActivity.class);
                // CLEAR_TOP reuses an existing news list activity and removes any activities above
                // it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("card_index", index);
                intent.putExtra("extra_category", category);
                intent.putExtra("index", newsIndex);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (isLotteryCard()) {
                try {
                    finishWithResult(true);
                    // Opens the lottery list with both card_index and current_index set to 1.
                    Intent intent = new Intent(this, BdLotteryListActivity.class);
                    intent.putExtra("card_index", 1);
                    intent.putExtra("current_index", 1);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Closes without the custom exit animation and without starting another screen.
                finishWithResult(false);
            }
        }
    }

    /**
     * Shows the given view inside the file path panel, making the panel visible first.
     */
    public final void showView(View v) {
        if (v != null) {
            // A view can have only one parent, so it is detached from any current one before being
            // added here.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            filePathPanel.setVisibility(View.VISIBLE);
            filePathPanel.addView(v);
        }
    }

    @Override
    public final void onToolbarItemClick(ToolbarItem item) {
        // Matched by hashCode because the ids stored in onCreate are the items' hashCodes.
        int itemId = item.hashCode();
        if (itemId == backButtonId) {
            navigateBack();
        } else if (itemId == shareButtonId) {
            //如果有缓存的大图则分享大图，否则分享截图。
            BdShareData shareData = buildShareData();

            String picUrl = shareData.picUrl;
            if (!TextUtils.isEmpty(picUrl)) {
                // picUrl may hold several URLs separated by '|'; the first becomes the default,
                // and the first one with a cached image is preferred, e.g. for "a|b" with only b
                // cached, b is shared as a picture.
                String[] picUrls = picUrl.split("\\|");
                picUrl = "";
                //优先获取缓存。
                if (picUrls != null && picUrls.length > 0) {
                    // Set before the cache scan so that shareData.picUrl is the first URL even
                    // when the screenshot path is taken.
                    shareData.picUrl = picUrls[0];
                    for (String url : picUrls) {
                        if (BdShare.getInstance().hasCacheImage(url)) {
                            picUrl = url;
                            break;
                        }
                    }
                }

                //无本地缓存，启用截图操作。
                if (TextUtils.isEmpty(picUrl)) {
                    // With no cached image, a screenshot of the current fragment's content view is
                    // shared as a page; any failure, such as a missing fragment or wrong type, is
                    // only printed.
                    try {
                        Fragment fragment = pagerAdapter.getFragments().get(currentIndex);
                        String newsUrl = ((NewsDetailFragment) fragment)
                                .contentView.getScreenShot();
                        BdShare.getInstance().share(this, shareData, newsUrl, BdShare.TYPE_PAGE, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //启用图片分享。
                } else {
                    shareData.picUrl = picUrl;
                    BdShare.getInstance().share(this, shareData, shareData.picUrl, BdShare.TYPE_PICTURE_URL, 1);
                }
            } else {
                //分享截图。
                try {
                    Fragment fragment1 = pagerAdapter.getFragments().get(currentIndex);
                    String newsUrl = ((NewsDetailFragment) fragment1)
                            .contentView.getScreenShot();
                    BdShare.getInstance().share(this, shareData, newsUrl, BdShare.TYPE_PAGE, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (itemId == menuButtonId) {
            // The same controller is dismissed on back and in onDestroy and toggled by the menu
            // key.
            NewsMenuController.getInstance().showMenu(BdNewsDetailActivity.this, toolbar, true, detailLayout);
        } else if (itemId == browserButtonId) {
            Intent intent = new Intent(this, BrowserActivity.class);
            try {
                startActivity(intent);
            } catch (Exception e){
                Logger.error(e.getMessage());
            }
            // The screen closes after the browser launch is attempted, whether or not
            // startActivity succeeded.
            finishWithResult(false);
            //计数
            StatReporter.getInstance();
            StatReporter.track("210103-2");
        }
    }

    /**
     * Fills a fresh BdShareData for the visible page, choosing the data source by entry point;
     * fields it cannot fill stay at BdShareData's defaults.
     */
    public final BdShareData buildShareData() {
        BdShareData shareData = new BdShareData();
        //shareData在此统一创建。
        switch (fromWhere) {
            case LIST:
            case LOTTERY:
            case FOOTBALL:
                // Page currentIndex maps to source item newsIndex + currentIndex, because the page
                // lists were filled starting at newsIndex.
                int pos = currentIndex + newsIndex;
                if (pos >= 0 && pos < detailData.size()) {
                    NewsCardData.BdContentNewsModel newsModel = detailData.get(pos);
                    shareData.cation = newsModel.getFeed();
                    String summary = newsModel.getSummary();
                    // Summaries that are empty or the literal string "null" are left out of the
                    // description.
                    if (!TextUtils.isEmpty(summary) && !summary.equals("null")) {
                        shareData.description = summary;
                    }
                    shareData.link = newsModel.getTranscoded();
                    shareData.title = newsModel.getTitle();
                    String listBigImage = newsModel.getListBigImage();
                    shareData.picUrl = TextUtils.isEmpty(listBigImage) ?
                            newsModel.getImage() : listBigImage;
                } else {
                    Logger.error("ArrayIndexOutOfBoundsException...or...NullPointerException");
                }
                break;
            case CARD:
                try {
                    // Reads the card data from CardDataManager again instead of the page lists, so
                    // the item is looked up in the card's full list at newsIndex + currentIndex.
                    int lpos = currentIndex + newsIndex;
                    List<BdContentCardData> newsModels
                            = new ArrayList<BdContentCardData>();
                    List<List<BdContentCardData>> cards = CardDataManager.getInstance().getCards();
                    List<BdContentCardData> cardList = cards.get(Integer.parseInt(category));
                    if (cardList != null && cardList.size() > 0) {
                        List<? extends BdContentCardData> datas = ((NewsCardData) cardList.get(0)).getData();
                        newsModels.addAll(datas);
                    }

                    // Positions past the end, or items that are not news models, leave shareData
                    // without content.
                    if (lpos < newsModels.size()) {
                        BdContentCardData newsModel = newsModels.get(lpos);
                        if (newsModel != null
                                && newsModel instanceof NewsCardData.BdContentNewsModel) {
                            NewsCardData.BdContentNewsModel contentModel =
                                    (NewsCardData.BdContentNewsModel) newsModel;
                            shareData.cation = contentModel.getFeed();
                            String summary = contentModel.getSummary();
                            if (!TextUtils.isEmpty(summary) && !summary.equals("null")) {
                                shareData.description = summary;
                            }
                            shareData.link = contentModel.getTranscoded();
                            shareData.title = contentModel.getTitle();
                            String listBigImage = contentModel.getListBigImage();
                            shareData.picUrl = TextUtils.isEmpty(listBigImage) ?
                                    contentModel.getImage() : listBigImage;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FLOATWINDOW:
            case LOTTERY_CARD:
            case PUSH:
            case SEARCH:
            case READLATER:
            case APPLINK:
            case OTHER:
            default:
                // Single-item sources take link and title from the intent extras again; no
                // description is set.
                Intent data = getIntent();
                String transcodedUrl = data.getStringExtra("transcoded_url");
                shareData.link = TextUtils.isEmpty(transcodedUrl) ? "" : transcodedUrl;
                String title = data.getStringExtra("news_title");
                shareData.title = TextUtils.isEmpty(title) ? "" : title;
                shareData.picUrl = "";
                // Index 0 exists because loadSingleItem always appends one entry; the large list
                // image wins, then the normal image, otherwise picUrl stays "".
                String listBigImage = listBigImages.get(0);
                String imageUrl = images.get(0);
                if (!TextUtils.isEmpty(listBigImage)) {
                    shareData.picUrl = listBigImage;
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    shareData.picUrl = imageUrl;
                }
                break;
        }
        return shareData;
    }

    /** 通过需要是否显示分享按钮标志来跳转判断新闻详情页分享按钮的显示逻辑 ***/
    public final void updateShareState() {
        // Sharing is enabled only when a current fragment exists and its shareEnabled flag is set;
        // otherwise it is disabled.
        NewsDetailFragment fragment = getCurrentFragment();
        if (fragment == null || !fragment.shareEnabled) {
            shareButton.setEnabled(false);
        } else {
            shareButton.setEnabled(true);
        }
    }

    /**
     * Initial handler created with the activity; onCreate replaces it before any load method posts
     * to it.
     */
    private Handler handler = new DetailHandler(this);

    /*******FacebookManager 分享专用 ************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the share manager so that a share flow started from here can
        // finish.
        BdShareFacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        BdShare.getInstance().dismissShareEditDialog();

        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
        }

        NewsMenuController.getInstance().dismissMenu();

        // remove data listener
        if (dataListener != null) {
            // Removing the listener and clearing the field makes a second call harmless.
            NewsDataHub.getInstance().listeners.remove(dataListener);
            dataListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here; everything else goes to the default handling.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    navigateBack();
                    // Back navigates first and then closes any open menu; the event still reaches
                    // the default handling below.
                    NewsMenuController.getInstance().dismissMenu();
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    NewsMenuController.getInstance().toggleMenu(this, toolbar, detailLayout);
                    // The menu key is consumed here so the default menu handling does not also
                    // run.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onPause() {
        // Adds the whole seconds since the last resume to the global reading time, e.g. resuming
        // at 10,000 ms and pausing at 25,500 ms adds 15, since integer division drops the
        // remainder.
        FlyflowState.newsDetailDuration += (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (resumeCount > 0) {
            resumeCount = 0;
        }
        // The shared explorer lifecycle helper is paused here and resumed in onResume, matching
        // the activity's own pause and resume.
        ExplorerLifecycleHelper.getInstance(this).pause();
        super.onPause();
    }

    public void onResume() {
        startTime = System.currentTimeMillis();

        ChannelUtils.update(false);
        ExplorerLifecycleHelper.getInstance(this).resume();
        super.onResume();
    }

    @Override
    public void onStart() {
        // The first onStart follows onCreate and is skipped; later starts, after the screen was
        // hidden, check the network first.
        if (firstStart) {
            firstStart = false;
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // A missing network info object counts as no connection, and the screen then closes.
            boolean isConnected = networkInfo != null ? networkInfo.isAvailable() : false;
            if (isConnected == false) { // no connection available
                finishWithResult(false);
            } else if (needsReload) {
                // A pending reload is kept only if there are pages to show; with zero pages the
                // screen closes instead.
                if (itemCount != 0) {
                    needsReload = false;
                } else {
                    finishWithResult(false);
                }
            }
        }
        super.onStart();
    }

    /**
     * 数据改变监听器。
     */
    private DataChangeListener dataListener = new NewsDataListener(this);
}
