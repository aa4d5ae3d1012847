/*
 * Adapts CardIndexManager's card list to a grid. load swaps in the list, and getView turns each
 * entry into a tile that carries its CardItem as tag. onClick reads that tag back to choose the
 * screen to start. Until load runs, the list is empty, so the grid shows no tiles.
 */
package com.baidu.browser.homepage.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.browser.content.cliponyu.BdCliponyuListActivity;
import com.baidu.browser.content.football.FootballMainActivity;
import com.baidu.browser.content.lottery.BdLotteryListActivity;
import com.baidu.browser.content.meme.MemeActivity;
import com.baidu.browser.content.news.BdNewsActivity;
import com.baidu.browser.content.picture.BdPictureListActivity;
import com.baidu.browser.content.video.content.BdVideoListActivity;
import com.baidu.browser.homepage.HomeManager;
import com.baidu.browser.homepage.content.CardIndexManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The subscribed content cards (CardIndexManager) as the home page's card grid shows them: a
 * tile with the card's title, which opens the card's screen (news, video, pictures, lottery,
 * live channels, football, memes) or, for a card of another kind, its address.
 */
public class CardGridAdapter extends BaseAdapter implements View.OnClickListener {

    private final Context context;

    private List<CardItem> cards = new ArrayList<CardItem>();

    public CardGridAdapter(Context context) {
        this.context = context;
    }

    /** Reads the subscribed content cards. */
    public void load() {
        // Replaces the whole list rather than merging. Nothing here notifies the grid, so getCount
        // and getItem see the new cards only on the grid's next read.
        cards = CardIndexManager.getInstance().getAllCards();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public CardItem getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so one id may name a different card once load reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The sizes below are in dp scaled to pixels: at density 2.0, the 72 dp minimum height
        // becomes 144 px and the 4 dp side padding becomes 8 px.
        float density = context.getResources().getDisplayMetrics().density;
        // A new tile is built on every call; convertView is not reused.
        TextView tile = new TextView(context);
        tile.setText(getItem(position).title);
        // onClick finds the card through this tag.
        tile.setTag(getItem(position));
        tile.setGravity(Gravity.CENTER);
        tile.setTextColor(Color.BLACK);
        tile.setTextSize(14);
        tile.setBackgroundColor(0xffe3eefb);
        tile.setMinHeight((int) (72 * density));
        tile.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        tile.setOnClickListener(this);
        return tile;
    }

    @Override
    public void onClick(View v) {
        CardItem card = (CardItem) v.getTag();
        Intent intent = new Intent();
        // Computed for every card, even though types 18, 19 and the default case return before
        // this intent is used.
        intent.putExtra("card_index", CardIndexManager.getInstance().getCardIndex(card.customIconUrl, card.type));
        switch (card.type) {
            // Types 0 and 6 both open the news screen, with the card's customIconUrl given as its
            // category.
            case 0:
            case 6:
                intent.setClass(context, BdNewsActivity.class);
                intent.putExtra("extra_category", card.customIconUrl);
                break;
            case 4:
                intent.setClass(context, BdVideoListActivity.class);
                break;
            case 5:
                intent.setClass(context, BdPictureListActivity.class);
                break;
            case 12:
                intent.setClass(context, BdLotteryListActivity.class);
                break;
            case 15:
                intent.setClass(context, BdCliponyuListActivity.class);
                break;
            case 18:
                FootballMainActivity.start(context, 0, -1);
                return;
            case 19:
                MemeActivity.start(context, 0);
                return;
            // Any other type, sites included, opens the card's address in the browser instead of a
            // screen.
            default:
                HomeManager.openUrl(card.url);
                return;
        }
        // Starting an activity from a context that is not an Activity needs NEW_TASK; without it,
        // Android throws at startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
