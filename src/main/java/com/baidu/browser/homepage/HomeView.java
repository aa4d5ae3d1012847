package com.baidu.browser.homepage;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.browser.core.event.EventCenter;
import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ui.PopMenu;
import com.baidu.browser.homepage.card.BdSiteIconManager;
import com.baidu.browser.homepage.card.CardConfig;
import com.baidu.browser.homepage.card.CardGridAdapter;
import com.baidu.browser.homepage.card.CardMenuManager;
import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.MiddlePageHeader;
import com.baidu.browser.homepage.card.SubscriptionCard;
import com.baidu.browser.homepage.card.TitleCard;
import com.baidu.browser.homepage.header.HeaderTitleAltView;
import com.baidu.browser.homepage.header.HeaderTitleView;
import com.baidu.browser.homepage.visit.MostVisitItem;
import com.baidu.browser.homepage.visit.folder.VisitFolderView;
import com.baidu.browser.searchbox.BdSearchActivity;
import com.baidu.browser.searchbox.search.SearchManager;
import com.baidu.browser.searchbox.search.SearchSource;
import com.baidu.browser.framework.HistoryManager;
import com.baidu.browser.framework.database.MostVisitTable;
import com.baidu.browser.util.ToolbarUtil;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.skin.wallpaper.WallpaperManager;
import com.baidu.global.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen shown under the search bar while a tab is at home: the home page's site
 * cards, four to a row, the last cell the subscription card; under them the header with the
 * subscribed content cards, the add entry and the navigation ad; then the most visited sites
 * (a title card each, the folder of them all from the section's title) and the header's search
 * title. Tapping a card opens its site in the tab.
 */
public class HomeView extends FrameLayout
        implements View.OnClickListener, View.OnLongClickListener, PopMenuClickListener {

    private static final int COLUMNS = 4;

    /** 0: one page of cards; 1: pages side by side. */
    public int layoutType;

    private final LinearLayout cardsLayout;

    /** The card whose menu shows. */
    private View menuCard;

    private final MiddlePageHeader header;

    private final CardGridAdapter gridAdapter;

    /** The most visited sites' section. */
    private final LinearLayout visitLayout;

    /** The header's search title, the night variant in the night skin. */
    private final View headerTitle;

    public HomeView(Context context) {
        super(context);
        setId(R.id.home_view);
        // the wallpaper shows behind the cards (dispatchDraw); without one the home is white
        if (!WallpaperManager.getInstance(BdApplication.getInstance()).hasWallpaper()) {
            setBackgroundColor(Color.WHITE);
        }
        ScrollView scroll = new ScrollView(context);
        cardsLayout = new LinearLayout(context);
        cardsLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        cardsLayout.setPadding(padding, padding, padding, padding);
        scroll.addView(cardsLayout);
        header = new MiddlePageHeader(context);
        gridAdapter = new CardGridAdapter(context);
        header.addCardGrid(context, gridAdapter);
        header.showAdView();
        visitLayout = new LinearLayout(context);
        visitLayout.setOrientation(LinearLayout.VERTICAL);
        headerTitle = ToolbarUtil.isNightMode() ? new HeaderTitleAltView(context) : new HeaderTitleView(context);
        headerTitle.setOnClickListener(this);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Draws the wallpaper's crop over the whole screen, of which this view shows the part below
     * its top (the search bar draws the strip above), then the cards.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        WallpaperManager wallpaper = WallpaperManager.getInstance(BdApplication.getInstance());
        Bitmap bitmap = wallpaper.hasWallpaper() ? wallpaper.getBitmap() : null;
        Rect crop = bitmap != null ? wallpaper.getCropRect() : null;
        if (crop != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            Rect screen = new Rect(0, 0, ScreenUtils.getScreenWidth(getContext()),
                    ScreenUtils.getScreenHeight(getContext()));
            screen.offset(-location[0], -location[1]);
            canvas.drawBitmap(bitmap, crop, screen, null);
        }
        super.dispatchDraw(canvas);
    }

    /** Whether a first-use guide covers the home screen; this home screen has none. */
    public boolean isGuideShowing() {
        return false;
    }

    /** Shows the cards in their order; cards without an address (folders) are left out. */
    public void setCards(List<CardItem> cards) {
        cardsLayout.removeAllViews();
        if (cards == null) {
            cards = new ArrayList<CardItem>();
        }
        LinearLayout row = null;
        int count = 0;
        for (CardItem card : cards) {
            if (TextUtils.isEmpty(card.url)) {
                continue;
            }
            if (count % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                cardsLayout.addView(row);
            }
            row.addView(createCardView(card),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            count++;
        }
        if (count % COLUMNS == 0) {
            row = new LinearLayout(getContext());
            cardsLayout.addView(row);
        }
        SubscriptionCard add = new SubscriptionCard(row, LayoutInflater.from(getContext()),
                new CardItem(-1, 7, "", "", "", "", 0, 0, 0, count, "", ""));
        row.addView(add.itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        count++;
        // the last row keeps its cells as wide as the others
        for (; row != null && count % COLUMNS != 0; count++) {
            row.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
        }
        cardsLayout.addView(header);
        header.notifyCardGrid(getContext(), gridAdapter);
        cardsLayout.addView(visitLayout);
        showMostVisited();
        cardsLayout.addView(headerTitle);
    }

    /** The home shows again (back from a page): the visits may have changed. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE && visitLayout != null) {
            showMostVisited();
        }
    }

    /** The most visited sites outside folders: the section's title, then the first four. */
    private void showMostVisited() {
        visitLayout.removeAllViews();
        Cursor cursor = MostVisitTable.queryFolder("");
        try {
            if (cursor.getCount() == 0) {
                return;
            }
            TextView title = new TextView(getContext());
            title.setText(R.string.most_visit_title);
            title.setTextColor(getResources().getColor(R.color.dw));
            title.setTextSize(16);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            title.setPadding(0, padding, 0, padding);
            title.setOnClickListener(this);
            visitLayout.addView(title);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < 4 && cursor.moveToNext(); i++) {
                MostVisitItem item = MostVisitTable.fromCursor(cursor);
                TitleCard card = new TitleCard(visitLayout, inflater, new CardItem(-1, 11, item.title,
                        item.url, CardConfig.toMetadata(item.url), "", 0, 0, 0, i, "", ""));
                visitLayout.addView(card.itemView);
            }
        } finally {
            cursor.close();
        }
    }

    private View createCardView(CardItem card) {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setPadding(0, 12, 0, 12);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.qn);
        BdSiteIconManager.getInstance().loadHomeIcon(card, icon);
        view.addView(icon, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
        TextView title = new TextView(getContext());
        title.setText(card.title);
        title.setTextColor(getResources().getColor(R.color.dw));
        title.setTextSize(12);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setPadding(0, (int) (4 * density), 0, 0);
        view.addView(title);
        view.setTag(card);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == headerTitle) {
            // the header's search title opens the search, as the search bar's quick button does
            SearchManager.start(SearchSource.DEFAULT);
            getContext().startActivity(new Intent(getContext(), BdSearchActivity.class));
        } else if (v.getTag() == null) {
            // the most visited section's title: the folder of them all over the frame
            VisitFolderView folder = new VisitFolderView(getContext());
            folder.setData(getResources().getString(R.string.most_visit_title), "");
            folder.setOrginView(v);
            HistoryManager.getInstance().add(folder);
        } else {
            HomeManager.openUrl(((CardItem) v.getTag()).url);
        }
    }

    /** A long press on a card offers its menu: open in a new window, move, edit, delete, refresh icon. */
    @Override
    public boolean onLongClick(View v) {
        menuCard = v;
        CardMenuManager manager = CardMenuManager.getInstance(getContext());
        PopMenu menu = new PopMenu(getContext());
        manager.fillPopMenu(menu, new int[] {0, 1, 2, 3, 4});
        menu.setPopMenuClickListener(this);
        EventCenter.getInstance().register(manager, 1401);
        FrameController.instance.popMenuLayout.show(menu);
        return true;
    }

    @Override
    public void onPopMenuItemClick(int menuId, int itemId) {
        CardMenuManager.getInstance(getContext()).onMenuItemSelected(menuCard, itemId);
    }
}
