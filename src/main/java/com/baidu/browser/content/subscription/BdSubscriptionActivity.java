/*
 * Hosts the subscription screen: a column of category tabs on the left and a container that shows
 * one card panel at a time. onCreate reads the CARD_STYLE extra to choose between sites mode and
 * card mode and to pick a starting tab. It then shows only the tabs whose config flag and data
 * list allow them, builds the panels in bindCards and shows the starting panel. Tab clicks replace
 * the panel at containerIndex in cardContainer and record currentTab. On finish or pause,
 * saveLastCardType stores that tab. When hasCardsChanged reports a change, it also passes the kept
 * cards to the card database or the content store.
 */
package com.baidu.browser.content.subscription;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.browser.content.cliponyu.ClipOnYuState;
import com.baidu.browser.core.common.util.BdActivity;
import com.baidu.browser.core.ui.ButtonListener;
import com.baidu.browser.core.ui.ButtonSource;
import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.framework.ui.ToolbarItem;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.CardManager;
import com.baidu.browser.homepage.card.CardResetTask;
import com.baidu.browser.homepage.card.CardSaveTask;
import com.baidu.browser.homepage.content.CardIndexManager;
import com.baidu.browser.homepage.content.ContentRefresher;
import com.baidu.browser.homepage.content.ContentStore;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.util.BrowserUtils;
import com.baidu.browser.util.Logger;
import com.baidu.browser.util.ToastUtil;
import com.baidu.browser.util.ToolbarUtil;

import java.util.ArrayList;
import java.util.List;

public class BdSubscriptionActivity extends BdActivity implements View.OnClickListener, ButtonListener {

    /**
     * Panel used in sites mode. bindCards builds it only in that mode, and showSitesCard builds it
     * on demand. Its active flag is set when it is shown and cleared on every tab click.
     */
    SitesCard sitesCard;
    /**
     * Card-mode panels. bindCards builds each one, but video, ecommerce and lottery only when
     * their flag is on; otherwise the tab's show method builds it on first use. bindCards hands
     * each panel the cardItems entries whose type matches.
     */
    CardHolder newsCard;
    CardHolder pictureCard;
    CardHolder videoCard;
    CardHolder ecommerceCard;
    CardHolder lotteryCard;
    CardHolder promotionCard;
    CardHolder clipCard;
    CardHolder recommendCard;
    CardHolder hotWordCard;
    CardHolder footballCard;
    CardHolder memeCard;
    CardHolder template1Card;
    CardHolder template2Card;
    CardHolder template3Card;

    /**
     * Passed only to SitesCard, which inflates its own view with it.
     */
    LayoutInflater inflater;
    private BdToolbar toolbar;
    /**
     * Tabs made clickable in onCreate. onClick clears the selection on each of them, and onResume
     * shows a flag-gated tab again only if it is in this list.
     */
    ArrayList<View> tabViews;
    /**
     * Layout shared by the placeholder and the current panel. updateItemLayoutParams rebuilds it
     * on create and on each configuration change.
     */
    LinearLayout.LayoutParams itemLayoutParams;
    View leftContainer;
    ScrollView scrollContainer;
    LinearLayout cardContainer;
    private ToolbarItem closeButton;

    /**
     * Wrapped form of cardList, shared by every panel. hasCardsChanged uses each entry's status to
     * decide whether that card is kept.
     */
    List<CardEntry> cardItems;
    /**
     * Cards loaded by bindCards. hasCardsChanged clears it and refills it with the kept cards, so
     * after that call it holds the list that saveLastCardType persists.
     */
    List<CardItem> cardList;
    /**
     * Value of the CARD_STYLE extra, or -1 when the extra is absent. Through isSitesMode it
     * decides the mode, and the switch in onCreate uses it to pick the starting tab.
     */
    private int cardStyle;
    /**
     * 当前选中的tab类型
     */
    private int currentTab;

    /**
     * Number of wrapped entries at bind time, the baseline that hasCardsChanged compares against.
     */
    private int cardCount = 0;
    /**
     * Set by finish so that the onPause which follows does not call saveLastCardType a second
     * time.
     */
    private boolean resultSent = false;

    /**
     * Tab views from the layout. sitesTab stays null in card mode, and every card-mode tab stays
     * null in sites mode, which is why the starting-tab switch in onCreate checks each for null.
     */
    View sitesTab;
    View newsTab;
    View pictureTab;
    View videoTab;
    View clipTab;
    View promotionTab;
    View lotteryTab;
    View ecommerceTab;
    View recommendTab;
    View hotWordTab;
    View footballTab;
    View memeTab;
    View template1Tab;
    View template2Tab;
    View template3Tab;

    /**
     * Child slot of the current panel inside cardContainer. Slot 0 holds the empty TextView added
     * in onCreate, so panels always go in at index 1.
     */
    private static int containerIndex = 1;

    /**
     * Gets message 1 about 100 ms after each touch-down, posted from dispatchTouchEvent.
     */
    final Handler handler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives -1, which isSitesMode treats as sites mode.
        cardStyle = getIntent().getIntExtra("CARD_STYLE", -1);
        // 初始化是否需要执行finish flag
        resultSent = false;

        // 根据入口设置默认的tab类型
        if (isSitesMode())
            currentTab = 1;
        else if (CardConfig.isHotWordEnabled())
            currentTab = 17;
        else
            currentTab = 0;

        // Known card styles override the default chosen above. For example, style 8 sets tab type
        // 4, which the switch at the end of onCreate maps to the video tab, and style 13 sets 17,
        // the hot word tab. Any other style keeps the default.
        switch (cardStyle) {
            case 3:
                currentTab = 0;
                break;
            case 8:
                currentTab = 4;
                break;
            case 5:
                currentTab = 5;
                break;
            case 13:
                currentTab = 17;
                break;
            case 10:
                currentTab = 12;
                break;
            case 11:
                currentTab = 13;
                break;
            case 12:
                currentTab = 14;
                break;
            default:
                break;
        }

        // An OutOfMemoryError while inflating the layout is logged and a garbage collection is
        // requested, so it does not propagate from here.
        try {
            setContentView(R.layout.ht);
        } catch (OutOfMemoryError e) {
            Logger.error("printStackTrace:", e);
            System.gc();
        }

        inflater = getLayoutInflater();

        // Both containers get a fixed background colour further down, after the night-mode icons
        // are set.
        leftContainer = findViewById(R.id.s_left_container);
        scrollContainer = (ScrollView) findViewById(R.id.scroll_container_view);
        // Only tabs added to this list take part in the selection clearing done in onClick.
        tabViews = new ArrayList<View>();
        // Sites mode shows at most the sites tab and never looks up the card-mode tabs. Card mode
        // never looks up sitesTab.
        if (isSitesMode()) {
            // 显示sites tab
            if (CardConfig.isSitesEnabled()) {
                sitesTab = findViewById(R.id.s_sites);
                tabViews.add(sitesTab);
                sitesTab.setOnClickListener(this);
                sitesTab.setVisibility(View.VISIBLE);
            }
        } else {
            // news
            newsTab = findViewById(R.id.s_news);
            // The news and picture tabs are added with no flag check, so in card mode both are
            // always clickable.
            tabViews.add(newsTab);
            newsTab.setOnClickListener(this);
            newsTab.setVisibility(View.VISIBLE);

            // video
            videoTab = findViewById(R.id.s_video);
            // Flag-gated tabs are looked up even when disabled, so that they can be set to GONE
            // here and tested against tabViews in onResume.
            if (CardConfig.isVideoEnabled()) {
                tabViews.add(videoTab);
                videoTab.setOnClickListener(this);
                videoTab.setVisibility(View.VISIBLE);
            } else {
                videoTab.setVisibility(View.GONE);
            }

            // ecommerce
            ecommerceTab = findViewById(R.id.s_ecommerce);
            if (CardConfig.isEcommerceEnabled()) {
                tabViews.add(ecommerceTab);
                ecommerceTab.setOnClickListener(this);
                ecommerceTab.setVisibility(View.VISIBLE);
            } else {
                ecommerceTab.setVisibility(View.GONE);
            }

            // lottery
            lotteryTab = findViewById(R.id.s_lottery);
            if (CardConfig.isLotteryEnabled()) {
                tabViews.add(lotteryTab);
                lotteryTab.setOnClickListener(this);
                lotteryTab.setVisibility(View.VISIBLE);
            } else {
                lotteryTab.setVisibility(View.GONE);
            }

            // picture
            pictureTab = findViewById(R.id.s_picture);
            tabViews.add(pictureTab);
            pictureTab.setOnClickListener(this);
            pictureTab.setVisibility(View.VISIBLE);

            // promotion
            promotionTab = findViewById(R.id.s_promotion);
            // The promotion tab needs only a non-empty promotion list from SubscriptionData, with
            // no config flag.
            boolean cond = true;
            List<?> sousuoList = SubscriptionData.getInstance().getPromotionList();
            if (sousuoList.isEmpty()) {
                cond = false;
            }
            if (cond) {
                tabViews.add(promotionTab);
                promotionTab.setOnClickListener(this);
                promotionTab.setVisibility(View.VISIBLE);
            } else {
                promotionTab.setVisibility(View.GONE);
            }

            // clip
            clipTab = findViewById(R.id.s_cliponyu);
            cond = true;
            // The clip tab needs three things: its flag, a non-empty clip list and ClipOnYuState
            // not reporting disabled. Failing any one hides it.
            if (CardConfig.isClipEnabled()) {
                List<?> clipList = SubscriptionData.getInstance().getClipList();
                if (clipList.isEmpty() || ClipOnYuState.isDisabled()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(clipTab);
                clipTab.setOnClickListener(this);
                clipTab.setVisibility(View.VISIBLE);
            } else {
                clipTab.setVisibility(View.GONE);
            }

            // recommend
            recommendTab = findViewById(R.id.s_recommend);
            cond = true;
            if (CardConfig.isRecommendEnabled()) {
                List<?> recommendList = SubscriptionData.getInstance().getRecommendList();
                if (recommendList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(recommendTab);
                recommendTab.setOnClickListener(this);
                recommendTab.setVisibility(View.VISIBLE);
            } else {
                recommendTab.setVisibility(View.GONE);
            }

            // hot word
            hotWordTab = findViewById(R.id.s_hot_word);
            cond = true;
            // The hot word tab is shown when CardConfig.isSitesEnabled returns true and the hot
            // word list is non-empty.
            if (CardConfig.isSitesEnabled()) {
                List<?> hotWordList = SubscriptionData.getInstance().getHotWordList();
                if (hotWordList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(hotWordTab);
                hotWordTab.setOnClickListener(this);
                hotWordTab.setVisibility(View.VISIBLE);
            } else {
                hotWordTab.setVisibility(View.GONE);
            }

            // football
            footballTab = findViewById(R.id.s_foot_ball);
            cond = true;
            if (CardConfig.isFootballEnabled()) {
                List<?> footballList = SubscriptionData.getInstance().getFootballList();
                if (footballList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(footballTab);
                footballTab.setOnClickListener(this);
                footballTab.setVisibility(View.VISIBLE);
            } else {
                footballTab.setVisibility(View.GONE);
            }

            // meme
            memeTab = findViewById(R.id.s_meme);
            cond = true;
            if (CardConfig.isMemeEnabled()) {
                List<?> memeList = SubscriptionData.getInstance().getMemeList();
                if (memeList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(memeTab);
                memeTab.setOnClickListener(this);
                memeTab.setVisibility(View.VISIBLE);
            } else {
                memeTab.setVisibility(View.GONE);
            }


            // template 1
            template1Tab = findViewById(R.id.s_template_1);
            cond = true;
            // Each of the three template tabs uses the same test: CardConfig.isSitesEnabled plus
            // its own non-empty template list.
            if (CardConfig.isSitesEnabled()) {
                List<?> templateList = SubscriptionData.getInstance().getTemplate1List();
                if (templateList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(template1Tab);
                template1Tab.setOnClickListener(this);
                template1Tab.setVisibility(View.VISIBLE);
            } else {
                template1Tab.setVisibility(View.GONE);
            }


            // template 2
            template2Tab = findViewById(R.id.s_template_2);
            cond = true;
            if (CardConfig.isSitesEnabled()) {
                List<?> templateList = SubscriptionData.getInstance().getTemplate2List();
                if (templateList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(template2Tab);
                template2Tab.setOnClickListener(this);
                template2Tab.setVisibility(View.VISIBLE);
            } else {
                template2Tab.setVisibility(View.GONE);
            }


            // template 3
            template3Tab = findViewById(R.id.s_template_3);
            cond = true;
            if (CardConfig.isSitesEnabled()) {
                List<?> templateList = SubscriptionData.getInstance().getTemplate3List();
                if (templateList.isEmpty()) {
                    cond = false;
                }
            } else {
                cond = false;
            }
            if (cond) {
                tabViews.add(template3Tab);
                template3Tab.setOnClickListener(this);
                template3Tab.setVisibility(View.VISIBLE);
            } else {
                template3Tab.setVisibility(View.GONE);
            }

        }
        // Must run before the placeholder is added, because the placeholder and every panel are
        // laid out with itemLayoutParams. The placeholder added next fills slot 0, so panels land
        // at containerIndex.
        updateItemLayoutParams();
        cardContainer = (LinearLayout) findViewById(R.id.s_view_container);
        // 占位view
        cardContainer.addView(new TextView(this), itemLayoutParams);
        toolbar = (BdToolbar) findViewById(R.id.toolbar);
        // The close button reports presses through onButtonClicked, which calls finish.
        closeButton = new ToolbarItem(this);
        ToolbarUtil.setupButton(closeButton);
        closeButton.setEventListener(this);
        toolbar.addView(closeButton);

        // Right-hand icons next to the tabs, looked up in both modes. In night mode each of them,
        // and the close button, gets another drawable.
        ImageView sitesRight = (ImageView) findViewById(R.id.s_sites_right);
        ImageView newsRight = (ImageView) findViewById(R.id.s_news_right);
        ImageView videoRight = (ImageView) findViewById(R.id.s_video_right);
        ImageView pictureRight = (ImageView) findViewById(R.id.s_picture_right);
        ImageView hotWordRight = (ImageView) findViewById(R.id.s_hot_word_right);
        ImageView lotteryRight = (ImageView) findViewById(R.id.s_lottery_right);
        ImageView ecommerceRight = (ImageView) findViewById(R.id.s_ecommerce_right);
        ImageView promotionRight = (ImageView) findViewById(R.id.s_promotion_right);
        ImageView cliponyuRight = (ImageView) findViewById(R.id.s_cliponyu_right);
        ImageView memeRight = (ImageView) findViewById(R.id.s_meme_right);

        // 夜间模式使用另一套图标
        if (ToolbarUtil.isNightMode()) {
            sitesRight.setImageResource(R.drawable.f6);
            newsRight.setImageResource(R.drawable.f6);
            videoRight.setImageResource(R.drawable.f6);
            pictureRight.setImageResource(R.drawable.f6);
            lotteryRight.setImageResource(R.drawable.f6);
            ecommerceRight.setImageResource(R.drawable.f6);
            promotionRight.setImageResource(R.drawable.f6);
            cliponyuRight.setImageResource(R.drawable.f6);
            hotWordRight.setImageResource(R.drawable.f6);
            memeRight.setImageResource(R.drawable.f6);
            closeButton.setImageResource(R.drawable.a6p);
        }

        // These background colours are set in code on every create, whether or not night mode is
        // on.
        cardContainer.setBackgroundColor(Color.WHITE);
        leftContainer.setBackgroundColor(0xffefefef);
        scrollContainer.setBackgroundColor(0xffefefef);
        // Must run before the starting panel is shown so that each panel has been given its cards.
        bindCards();
        // Selects and shows the starting tab. Types 20 to 22 only mark their tab selected and add
        // no panel. Any type without a case, including 1, goes to the sites tab, which exists only
        // in sites mode.
        switch (currentTab) {
            case 0:
            case 6:
                if (newsTab != null) {
                    newsTab.setSelected(true);
                    showNewsCard();
                }
                break;
            case 5:
                if (pictureTab != null) {
                    pictureTab.setSelected(true);
                    showPictureCard();
                }
                break;
            case 12:
                if (lotteryTab != null) {
                    lotteryTab.setSelected(true);
                    showLotteryCard();
                }
                break;
            case 4:
                if (videoTab != null) {
                    videoTab.setSelected(true);
                    showVideoCard();
                }
                break;
            case 14:
                if (promotionTab != null) {
                    promotionTab.setSelected(true);
                    showPromotionCard();
                }
                break;
            case 13:
                if (ecommerceTab != null) {
                    ecommerceTab.setSelected(true);
                    showEcommerceCard();
                }
                break;
            case 15:
                if (clipTab != null) {
                    clipTab.setSelected(true);
                    showClipCard();
                }
                break;
            case 16:
                if (recommendTab != null) {
                    recommendTab.setSelected(true);
                    showRecommendCard();
                }
                break;
            case 17:
                if (hotWordTab != null) {
                    hotWordTab.setSelected(true);
                    showHotWordCard();
                }
                break;
            case 18:
                if (footballTab != null) {
                    footballTab.setSelected(true);
                    showFootballCard();
                }
                break;
            case 19:
                if (memeTab != null) {
                    memeTab.setSelected(true);
                    showMemeCard();
                }
                break;
            case 20:
                if (template1Tab != null) {
                    template1Tab.setSelected(true);
                }
                break;
            case 21:
                if (template2Tab != null) {
                    template2Tab.setSelected(true);
                }
                break;
            case 22:
                if (template3Tab != null) {
                    template3Tab.setSelected(true);
                }
                break;
            default:
                if (sitesTab != null) {
                    sitesTab.setSelected(true);
                    showSitesCard();
                }
                break;
        }

    }

    /**
     * Wraps each non-null card with status 0, one of the two statuses hasCardsChanged keeps. Null
     * entries are dropped, so the result can be shorter than the input. An empty input gives an
     * empty list.
     */
    private static List<CardEntry> wrapCardItems(List<CardItem> items) {
        List<CardEntry> result = new ArrayList<>();
        final int n = items.size();
        for (int i = 0; i < n; i++) {
            if (items.get(i) != null)
                result.add(new CardEntry(items.get(i), 0));
        }
        return result;
    }

    /**
     * Puts v at containerIndex and removes whatever panel was there, leaving the placeholder at
     * slot 0. A null view is ignored, so the previous panel stays on screen.
     */
    private void showCardView(View v) {
        if (v == null)
            return;
        // 如果已经有card view，移除并显示当前的card view
        if (cardContainer.getChildCount() > containerIndex)
            cardContainer.removeViewAt(containerIndex);
        cardContainer.addView(v, containerIndex, itemLayoutParams);
    }

    /**
     * Picks one of two string resources by showFollowTip, fills in channelName with String.format
     * and shows a short toast. It uses the application context, so it needs no activity instance.
     */
    public static void showToast(boolean showFollowTip, String channelName) {
        String msg = String.format(showFollowTip ?

                BdApplication.getAppContext().getResources()
                        .getString(R.string.rv) :

                BdApplication.getAppContext().getResources()
                        .getString(R.string.rp), channelName);
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 根据传入的参数判断当前是sites模式还是card模式
     *
     * @return 是否是sites模式
     */
    private boolean isSitesMode() {
        // Sites mode is style 1 or any style except 2, 3, 5, 8 and 10 to 13. The -1 default for a
        // missing extra also counts as sites mode.
        return cardStyle == 1 || cardStyle != 2 && cardStyle != 3 && cardStyle != 5 && cardStyle != 8
                && (cardStyle < 10 || cardStyle > 13);
    }

    /**
     * Loads the cards for the current mode, wraps them in cardItems, builds the panels and gives
     * each card to the panel that matches its type. Sites mode takes only the visible cards from
     * CardManager; card mode takes every card from CardIndexManager. A null result becomes an
     * empty list so that later iteration and clearing work.
     */
    private void bindCards() {
        // 取出所有卡片
        if (isSitesMode()) {
            cardList = CardManager.getInstance().queryVisibleCards();
        } else {
            cardList = CardIndexManager.getInstance().getAllCards();
        }
        if (cardList == null) {
            cardList = new ArrayList<CardItem>();
        }

        // Both this size and the wrapped list feed hasCardsChanged later.
        cardItems = wrapCardItems(cardList);
        cardCount = cardItems.size();

        // Every panel receives the same cardItems list, which is the list hasCardsChanged later
        // reads.
        if (isSitesMode()) {
            sitesCard = new SitesCard(cardItems, inflater, this);
        } else {
            newsCard = new NewsCard(cardItems, this);

            pictureCard = new PictureCard(cardItems, this);

            promotionCard = new PromotionCard(cardItems, this);

            if (CardConfig.isVideoEnabled()) {
                videoCard = new VideoCard(cardItems, this);
            }

            if (CardConfig.isEcommerceEnabled()) {
                ecommerceCard = new EcommerceCard(cardItems, this);
            }

            if (CardConfig.isLotteryEnabled()) {
                lotteryCard = new LotteryCard(cardItems, this);
            }
            clipCard = new ClipCard(cardItems, this);
            recommendCard = new RecommendCard(cardItems, this);
            hotWordCard = new HotWordCard(cardItems, this);
            footballCard = new FootballCard(cardItems, this);
            memeCard = new MemeCard(cardItems, this);

            template1Card = new Template1Card(cardItems, this);
            template2Card = new Template2Card(cardItems, this);
            template3Card = new Template3Card(cardItems, this);

        }

        // Routes each card to one panel by its type and passes along its index in cardItems. Types
        // without a case are skipped. Most cases check the panel for null, because optional panels
        // exist only when their flag is on.
        final int CardNum = cardItems.size();
        if (CardNum > 0) {
            for (int i = 0; i < CardNum; i++) {
                // The item is never null here, because wrapCardItems dropped null cards.
                CardItem item = cardItems.get(i).item;
                switch (item.type) {
                    case 1:
                        sitesCard.addCard(i, item);
                        break;
                    case 0:
                    case 6:
                        newsCard.addCard(i, item);
                        break;
                    case 5:
                        pictureCard.addCard(i, item);
                        break;
                    case 4:
                        if (videoCard != null)
                            videoCard.addCard(i, item);
                        break;
                    case 13:
                        if (ecommerceCard != null)
                            ecommerceCard.addCard(i, item);
                        break;
                    case 12:
                        if (lotteryCard != null)
                            lotteryCard.addCard(i, item);
                        break;
                    case 14:
                        if (promotionCard != null)
                            promotionCard.addCard(i, item);
                        break;
                    case 15:
                        if (clipCard != null)
                            clipCard.addCard(i, item);
                        break;
                    case 16:
                        if (recommendCard != null)
                            recommendCard.addCard(i, item);
                        break;
                    case 17:
                        if (hotWordCard != null)
                            hotWordCard.addCard(i, item);
                        break;
                    case 18:
                        if (footballCard != null)
                            footballCard.addCard(i, item);
                        break;
                    case 19:
                        if (memeCard != null)
                            memeCard.addCard(i, item);
                        break;
                    case 20:
                        if (template2Card != null)
                            template1Card.addCard(i, item);
                        break;
                    case 21:
                        if (template2Card != null)
                            template2Card.addCard(i, item);
                        break;
                    case 22:
                        if (template3Card != null)
                            template3Card.addCard(i, item);
                        break;
                }

            }
        }
    }

    /**
     * Removes v only when the container holds something beyond the placeholder.
     * ViewGroup.removeView does nothing if v is not a child.
     */
    private void hideCardView(View v) {
        if (v == null)
            return;
        if (cardContainer.getChildCount() > containerIndex)
            cardContainer.removeView(v);
    }

    /**
     * Builds the panel layout from the params of the left column's parent. Width and height are
     * copied, and the weight is halved in portrait or divided by 3.62 in landscape, then cut to a
     * whole number. For example, a parent weight of 5 gives 2 in portrait and 1 in landscape, and
     * a weight of 1 gives 0 in both.
     */
    private void updateItemLayoutParams() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                ((ViewGroup) leftContainer.getParent()).getLayoutParams();
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {
            itemLayoutParams =
                    new LinearLayout.LayoutParams(params.width, params.height,
                            (int) (params.weight / 2.0f));
        } else {
            itemLayoutParams =
                    new LinearLayout.LayoutParams(params.width, params.height,
                            (int) (params.weight / 3.62));
        }
    }

    /**
     * 标记这一次访问内容中心的最后的tab类型
     */
    private void saveLastCardType() {
        // CardPrefs is created once per process, on first use, and loaded with the stored type,
        // which defaults to 1.
        if (CardPrefs.instance == null) {
            CardPrefs prefs = new CardPrefs(BdApplication.getInstance().getApplicationContext());
            CardPrefs.instance = prefs;
            BdApplication.getInstance();
            prefs.open();
            prefs.lastCardType = prefs.getInt("last_card_type", 1);
            prefs.close();
        }
        // currentTab goes into memory and into the stored preference on every call, whether or not
        // cards changed.
        CardPrefs p = CardPrefs.instance;
        int lastType = p.lastCardType = currentTab;
        p.open();
        p.putInt("last_card_type", lastType);
        p.close();

        // hasCardsChanged also refills cardList with the kept cards, so it must run before
        // cardList is read below.
        if (hasCardsChanged()) {
            CardManager manager;
            List<CardItem> list;
            String userId;

            // In sites mode an empty kept list marks the manager dirty and runs a reset task for
            // the current user on the manager's database, then returns.
            if (isSitesMode()) {
                manager = CardManager.getInstance();
                list = cardList;
                userId = AppPreferences.getInstance().getUserId(false);

                if (list == null || list.size() == 0) {
                    manager.dirty = true;
                    CardConfig.execute(new CardResetTask(manager, userId), manager.database);
                    return;
                }
            } else {
                ContentStore.getInstance().setCards(cardList);
                ContentRefresher.getInstance().refresh();

                return;
            }

            // Reached only in sites mode with a non-empty kept list.
            CardConfig.syncCards(list);

            // 获取处于显示状态的卡片
            List<CardItem> visible = manager.queryVisibleCards();

            // 原始卡片列表
            List<CardItem> normal = new ArrayList<>(list);

            // id为-1的卡片
            List<CardItem> addedCards = new ArrayList<>();

            // 已有id的卡片
            List<Long> retainedCards = new ArrayList<>();

            // Splits the kept cards. An id of -1 puts the whole card in addedCards; any other card
            // contributes only its id to retainedCards.
            for (int i = 0, N = normal.size(); i < N; i++) {
                CardItem item = normal.get(i);

                if (item.id == -1)
                    addedCards.add(item);
                else
                    retainedCards.add(item.id);
            }

            // The save runs through CardConfig.execute on the manager's database. It gets the
            // cards that were visible before the save, the retained ids, the user id and the new
            // cards.
            CardConfig.execute(new CardSaveTask(manager, visible, retainedCards, userId, addedCards),
                    manager.database);
        }
    }

    /**
     * Creates the sites panel if needed and marks it active before showing it. onClick clears this
     * flag on every tab press.
     */
    private void showSitesCard() {
        if (sitesCard == null) {
            sitesCard = new SitesCard(cardItems, inflater, this);
        }
        sitesCard.active = true;
        showCardView(sitesCard.getView());
    }

    /**
     * Each show method builds its panel on first use from the shared cardItems and then places the
     * panel's view at containerIndex.
     */
    private void showNewsCard() {
        if (newsCard == null) {
            newsCard = new NewsCard(cardItems, this);
        }
        showCardView(newsCard.getView());
    }

    private void showPictureCard() {
        if (pictureCard == null) {
            pictureCard = new PictureCard(cardItems, this);
        }
        showCardView(pictureCard.getView());
    }

    /**
     * Covers the case where bindCards left videoCard null because its flag was off. A panel built
     * here did not pass through the routing loop in bindCards.
     */
    private void showVideoCard() {
        if (videoCard == null) {
            videoCard = new VideoCard(cardItems, this);
        }
        showCardView(videoCard.getView());
    }

    private void showPromotionCard() {
        if (promotionCard == null) {
            promotionCard = new PromotionCard(cardItems, this);
        }
        showCardView(promotionCard.getView());
    }

    private void showClipCard() {
        if (clipCard == null) {
            clipCard = new ClipCard(cardItems, this);
        }
        showCardView(clipCard.getView());
    }

    private void showRecommendCard() {
        if (recommendCard == null) {
            recommendCard = new RecommendCard(cardItems, this);
        }
        showCardView(recommendCard.getView());
    }

    private void showHotWordCard() {
        if (hotWordCard == null) {
            hotWordCard = new HotWordCard(cardItems, this);
        }
        showCardView(hotWordCard.getView());
    }

    private void showFootballCard() {
        if (footballCard == null) {
            footballCard = new FootballCard(cardItems, this);
        }
        showCardView(footballCard.getView());
    }

    private void showMemeCard() {
        if (memeCard == null) {
            memeCard = new MemeCard(cardItems, this);
        }
        showCardView(memeCard.getView());
    }

    private void showLotteryCard() {
        if (lotteryCard == null) {
            lotteryCard = new LotteryCard(cardItems, this);
        }
        showCardView(lotteryCard.getView());
    }

    private void showEcommerceCard() {
        if (ecommerceCard == null) {
            ecommerceCard = new EcommerceCard(cardItems, this);
        }
        showCardView(ecommerceCard.getView());
    }

    /**
     * Refills cardList with entries whose status is 0 or 2. It reports a change when the entry
     * count or the kept count differs from cardCount. Example: 5 cards bound and one entry given
     * another status leaves 4 in cardList, so it returns true. finish calls it twice, once
     * directly and once through saveLastCardType; each rebuild gives the same answer.
     */
    private boolean hasCardsChanged() {
        int oldSize = cardCount;
        cardList.clear();
        for (CardEntry card : cardItems) {
            // 收集状态为0或2的卡片
            boolean kept = card.status == 0
                    || card.status == 2;
            if (kept) cardList.add(card.item);
        }
        return oldSize != cardItems.size() || oldSize != cardList.size();
    }

    /**
     * On each touch-down, posts message 1 to handler with a 100 ms delay. It then dispatches
     * normally, so the touch is not consumed here.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessageDelayed(1, 100L);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns isJump, which is true when cards changed, to the caller in the result intent. It
     * sets resultSent before saving so that the onPause that follows finish skips its own save.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("isJump", hasCardsChanged());
        setResult(RESULT_OK, data);
        super.finish();
        resultSent = true;
        saveLastCardType();
    }

    /**
     * Only the toolbar close button is handled. It goes through finish so that the result is set
     * and the state is saved.
     */
    @Override
    public void onButtonClicked(ButtonSource source) {
        if (source.equals(closeButton)) {
            finish();
        }
    }

    /**
     * Long presses on toolbar buttons are ignored.
     */
    @Override
    public void onButtonLongPressed(ButtonSource source, MotionEvent e) {

    }

    /**
     * Saves when the activity is paused without finishing, such as when another activity comes to
     * the front. After finish, resultSent stops a second save.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!resultSent) saveLastCardType();
    }

    /**
     * Hides the keyboard, moves the selection to the clicked tab and clears the sites panel's
     * active flag. It then maps the tab id to its tab type and panel. An id with no case changes
     * only the selection.
     */
    @Override
    public void onClick(View v) {
        BrowserUtils.hideKeyboard(getApplicationContext(), v);
        for (View child : tabViews) {
            child.setSelected(false);
        }
        v.setSelected(true);
        int id = v.getId();
        if (sitesCard != null) {
            sitesCard.active = false;
        }
        switch (id) {
            case R.id.s_sites:
                currentTab = 1;
                showSitesCard();
                break;
            case R.id.s_news:
                currentTab = 0;
                showNewsCard();
                break;
            case R.id.s_video:
                currentTab = 4;
                showVideoCard();
                break;
            case R.id.s_picture:
                currentTab = 5;
                showPictureCard();
                break;
            case R.id.s_ecommerce:
                currentTab = 13;
                showEcommerceCard();
                break;
            case R.id.s_lottery:
                currentTab = 12;
                showLotteryCard();
                break;
            case R.id.s_promotion:
                currentTab = 14;
                showPromotionCard();
                break;
            case R.id.s_cliponyu:
                currentTab = 15;
                showClipCard();
                break;
            case R.id.s_recommend:
                currentTab = 16;
                showRecommendCard();
                break;
            case R.id.s_hot_word:
                currentTab = 17;
                showHotWordCard();
                break;
            case R.id.s_foot_ball:
                currentTab = 18;
                showFootballCard();
                break;
            case R.id.s_meme:
                currentTab = 19;
                showMemeCard();
                break;
            // The template tabs build and show their panels inline here rather than through a show
            // method.
            case R.id.s_template_1:
                currentTab = 20;
                if (template1Card == null) {
                    template1Card = new Template1Card(cardItems, this);
                }
                showCardView(template1Card.getView());
                break;
            case R.id.s_template_2:
                currentTab = 21;
                if (template2Card == null) {
                    template2Card = new Template2Card(cardItems, this);
                }
                showCardView(template2Card.getView());
                break;
            case R.id.s_template_3:
                currentTab = 22;
                if (template3Card == null) {
                    template3Card = new Template3Card(cardItems, this);
                }
                showCardView(template3Card.getView());
                break;
        }
    }

    /**
     * Tells every existing panel about the change; the sites panel is relaid out and refreshed
     * rather than notified. It then rebuilds itemLayoutParams and applies them to the panel at
     * containerIndex.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (sitesCard != null) {
            sitesCard.relayout();
            sitesCard.refresh();
        }

        if (videoCard != null) {
            videoCard.onOrientationChanged();
        }

        if (newsCard != null) {
            newsCard.onOrientationChanged();
        }

        if (pictureCard != null) {
            pictureCard.onOrientationChanged();
        }

        if (ecommerceCard != null) {
            ecommerceCard.onOrientationChanged();
        }

        if (lotteryCard != null) {
            lotteryCard.onOrientationChanged();
        }

        if (promotionCard != null) {
            promotionCard.onOrientationChanged();
        }

        if (clipCard != null) {
            clipCard.onOrientationChanged();
        }

        if (recommendCard != null) {
            recommendCard.onOrientationChanged();
        }

        if (hotWordCard != null) {
            hotWordCard.onOrientationChanged();
        }
        if (footballCard != null) {
            footballCard.onOrientationChanged();
        }
        if (memeCard != null) {
            memeCard.onOrientationChanged();
        }
        if (template1Card != null) {
            template1Card.onOrientationChanged();
        }
        if (template2Card != null) {
            template2Card.onOrientationChanged();
        }
        if (template3Card != null) {
            template3Card.onOrientationChanged();
        }
        // Only the panel at containerIndex gets the new params. Panels not in the container get
        // them when showCardView adds them again, and the placeholder at slot 0 keeps its old
        // params.
        updateItemLayoutParams();
        if (cardContainer.getChildCount() > containerIndex)
            cardContainer.getChildAt(containerIndex)
                    .setLayoutParams(itemLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In card mode, tabs are rechecked on each resume against the current card index. A
        // category with no cards has its view removed and its tab hidden. A category with cards
        // has its tab shown again when that tab was set up in onCreate.
        if (!isSitesMode()) {
            // The news and picture tabs are always in tabViews in card mode, so they are shown
            // again without the tabViews check used for the flag-gated tabs.
            List<CardItem> cardList = CardIndexManager.getInstance().getNewsCards();
            if (cardList == null || cardList.size() == 0) {
                if (newsCard != null) {
                    hideCardView(newsCard.getView());
                    newsTab.setVisibility(View.GONE);
                }
            } else {
                newsTab.setVisibility(View.VISIBLE);
            }

            // Each category list is queried again on every resume. A tab is hidden only when its
            // panel has been built, and its view is removed from the container at the same time.
            cardList = CardIndexManager.getInstance().getVideoCards();
            if (cardList == null || cardList.size() == 0) {
                if (videoCard != null) {
                    hideCardView(videoCard.getView());
                    videoTab.setVisibility(View.GONE);
                }
            } else if (tabViews.contains(videoTab)) {
                videoTab.setVisibility(View.VISIBLE);
            }

            cardList = CardIndexManager.getInstance().getPictureCards();
            if (cardList == null || cardList.size() == 0) {
                if (pictureCard != null) {
                    hideCardView(pictureCard.getView());
                    pictureTab.setVisibility(View.GONE);
                }
            } else {
                pictureTab.setVisibility(View.VISIBLE);
            }

            cardList = CardIndexManager.getInstance().getEcommerceCards();
            if (cardList == null || cardList.isEmpty()) {
                if (ecommerceCard != null) {
                    hideCardView(ecommerceCard.getView());
                    ecommerceTab.setVisibility(View.GONE);
                }
            } else if (tabViews.contains(ecommerceTab)) {
                ecommerceTab.setVisibility(View.VISIBLE);
            }

            cardList = CardIndexManager.getInstance().getLotteryCards();
            if (cardList == null || cardList.isEmpty()) {
                if (lotteryCard != null) {
                    hideCardView(lotteryCard.getView());
                    lotteryTab.setVisibility(View.GONE);
                }
            } else if (tabViews.contains(lotteryTab)) {
                lotteryTab.setVisibility(View.VISIBLE);
            }
        }
    }

}
