/*
 * Sites page of the float dialog. It loads the homepage cards, keeps at most the first 12, and
 * shows them in a grid through SitesAdapter, which reads the sites field directly. With a null or
 * empty card list, it instead shows centred text with an empty-state image above it.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.homepage.card.CardItem;
import com.baidu.browser.homepage.card.CardManager;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.BrowserUtils;

import java.util.List;

public final class SitesView extends RelativeLayout {
    
    List<CardItem> sites;
    private GridView gridView;

    public SitesView(Context context) {
        super(context);
        sites = CardManager.getInstance().loadCards();
        if (sites != null && sites.size() > 0) {
            // subList returns a view over the loaded list; for example, 20 cards become items 0 to
            // 11.
            if (sites.size() > 12) {
                sites = sites.subList(0, 12);
            }
            LayoutInflater.from(getContext()).inflate(R.layout.float_window_sites, this);
            gridView = (GridView)findViewById(R.id.float_window_sites_gridview);
            gridView.setAdapter(new SitesAdapter(this));
        } else {
            TextView textView = new TextView(getContext());
            textView.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.float_window_sites_empty, 0, 0);
            // Sets a 16 dp gap between the image above and the text below.
            textView.setCompoundDrawablePadding(BrowserUtils.dpToPx(16.0F));
            textView.setTextSize(18.0f);
            textView.setTextColor(0xffababab);
            textView.setText(R.string.float_window_sites_empty);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(textView, params);
        }
    }

}
