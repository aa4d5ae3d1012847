package com.baidu.browser.content.picture;

import android.os.Bundle;
import android.view.View;

import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.BdFragmentActivity;
import com.baidu.browser.util.ToastUtil;

/**
 * The picture channel: the waterfall of one picture category (extra "category_id", by default
 * 1000), and the home card it was opened from (extra "card", a CardItem) whose pictures it shows
 * first. Its first page, position 0, is the feed of the newest pictures.
 */
public class BdPictureListActivity extends BdFragmentActivity {

    /** The position of the page shown. */
    int selectedIndex;

    /** The feed page (position 0) refreshes with the newest pictures and counts them. */
    static boolean isFeedCategory(int position) {
        return position == 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_list_activity);
        if (savedInstanceState == null) {
            CardItem card = (CardItem) getIntent().getSerializableExtra("card");
            int category = getIntent().getIntExtra("category_id", 1000);
            getSupportFragmentManager().beginTransaction().add(R.id.picture_list_container,
                    new PictureListFragment(this, category, card, selectedIndex)).commit();
        }
        findViewById(R.id.picture_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void showNetworkError() {
        ToastUtil.show(R.string.e0);
    }
}
