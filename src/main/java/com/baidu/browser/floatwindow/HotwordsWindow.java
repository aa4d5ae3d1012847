/*
 * Builds the hot words page of the floating window. With no hot words it shows a centered message
 * with an icon; otherwise it shows a grid of up to ten words backed by HotwordsAdapter. The word
 * list is taken from HotwordManager when the view is constructed and is not refreshed later.
 */
package com.baidu.browser.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.data.HotwordManager;
import com.baidu.browser.searchbox.HotwordItem;
import com.baidu.browser.util.BrowserUtils;

import java.util.List;

public final class HotwordsWindow extends RelativeLayout {

    private GridView hotwordsGrid;

    /**
     * Assigned by the field initializer, which runs after super(context) and before the
     * constructor body, so the checks below already see it.
     */
    List<HotwordItem> hotwords = HotwordManager.getHotwords();
    
    public HotwordsWindow(Context context) {
        super(context);
        
        // For a null or empty list, only the placeholder is added and the constructor returns,
        // leaving hotwordsGrid null.
        if (hotwords == null || hotwords.size() <= 0) {
            TextView textView = new TextView(getContext());
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 
                    R.drawable.ob, 0, 0);
            textView.setCompoundDrawablePadding(BrowserUtils.dpToPx(16.0F));
            textView.setTextSize(18);
            textView.setTextColor(0xFFABABAB);
            textView.setText(R.string.a5);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.addView(textView, params);
            return;
        }
        
        if (hotwords.size() > 10) {
            // subList is a view over the first ten entries of the list returned by HotwordManager,
            // not a copy.
            hotwords = hotwords.subList(0, 10);
        }
        LayoutInflater.from(getContext()).inflate(R.layout.c3, this);
        hotwordsGrid = (GridView) findViewById(R.id.float_window_hotwords_gridview);
        hotwordsGrid.setAdapter(new HotwordsAdapter(this));
    }   
}
