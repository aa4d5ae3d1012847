/*
 * Builds a suggestion row in code: a small icon, then a vertical pair of single-line texts taking
 * the rest of the width. bind fills the row from a SuggestItem. SuggestItem.getView reuses a row
 * by rebinding it, so the click handler reports whichever item was bound last.
 */
package com.baidu.browser.searchbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.content.video.content.BdAsyncImageView;

/**
 * A suggestion row: the icon, the title on the first line and the address under it. A tap
 * hands the row to the list's listener.
 */
public final class SuggestItemView extends LinearLayout implements View.OnClickListener {

    public final BdAsyncImageView iconView;
    public final TextView firstLineView;
    public final TextView secondLineView;

    private final LinearLayout lines;

    private SuggestItem item;

    private SuggestEventListener listener;

    public SuggestItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Sizes given in dp are turned into pixels with the screen density. At density 2, padding
        // 8 becomes 16px and the icon 40px.
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(8 * density);
        setPadding(padding, padding, padding, padding);
        iconView = new BdAsyncImageView(context);
        int size = Math.round(20 * density);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.rightMargin = padding;
        addView(iconView, iconParams);
        lines = new LinearLayout(context);
        lines.setOrientation(VERTICAL);
        firstLineView = new TextView(context);
        firstLineView.setSingleLine(true);
        firstLineView.setTextSize(16);
        secondLineView = new TextView(context);
        secondLineView.setSingleLine(true);
        secondLineView.setTextSize(12);
        lines.addView(firstLineView);
        lines.addView(secondLineView);
        // Width 0 with weight 1 lets the text column take whatever is left after the icon and its
        // margin.
        addView(lines, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(this);
    }

    public void setEventListener(SuggestEventListener listener) {
        this.listener = listener;
    }

    /** Shows the item: its title (else its address), and its address under it when it has both. */
    void bind(SuggestItem item) {
        this.item = item;
        // viewType 0, the list's empty top line, hides both icon and text, leaving only the padded
        // row.
        int visibility = item.viewType == 1 ? VISIBLE : GONE;
        iconView.setVisibility(visibility);
        lines.setVisibility(visibility);
        boolean hasTitle = !TextUtils.isEmpty(item.title);
        // With no title, the address moves up to the first line and the second line hides. A title
        // "News" with an empty url shows "News" alone.
        firstLineView.setText(hasTitle ? item.title : item.url);
        secondLineView.setText(hasTitle ? item.url : null);
        secondLineView.setVisibility(hasTitle && !TextUtils.isEmpty(item.url) ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View view) {
        // Taps on the top line, or on a row never bound, are ignored.
        if (listener != null && item != null && item.viewType == 1) {
            listener.onSuggestionClicked(item);
        }
    }
}
