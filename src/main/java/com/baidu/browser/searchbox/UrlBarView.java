package com.baidu.browser.searchbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The address part of the search bar: one line of text (the page's address, its title or the
 * searched keyword) and a clear button. A tap goes to the bar's click listener.
 */
public final class UrlBarView extends LinearLayout {

    /** Hint colour of the placeholder text, a shade lighter than the text. */
    private static final int HINT_COLOR = 0x99d8e3f8;

    public final TextView textView;

    public final View clearButton;

    public UrlBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        ImageView clear = new ImageView(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setVisibility(GONE);
        clearButton = clear;
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        refreshTheme();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /** Shows a page's address, without the "http://" every plain web address starts with. */
    public void setUrlbarText(String url) {
        textView.setText(url != null && url.startsWith("http://") ? url.substring(7) : url);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** Back to the bar's resting look: no clear button, the text's start in view. */
    public void reset() {
        clearButton.setVisibility(GONE);
        textView.scrollTo(0, 0);
    }

    public void refreshTheme() {
        textView.setHintTextColor(HINT_COLOR);
    }
}
