package com.baidu.browser.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.browser.inteo.R;
import com.baidu.browser.util.BrowserUtils;

/**
 * The clipboard bar of the browser's screen: when the browser comes to the front with a web
 * address on the clipboard that the bar did not offer yet, the bar shows it above the toolbar; a
 * tap opens it (action.clipboard.open.url), the close button hides the bar.
 */
public final class ClipboardBar implements ClipboardListener {

    private final Activity activity;
    private ClipboardFloatView bar;

    public ClipboardBar(Activity activity) {
        this.activity = activity;
    }

    /** Reads the clipboard as the browser comes to the front. */
    public void check() {
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
        String url = text == null ? "" : text.toString().trim();
        bar = (ClipboardFloatView) activity.findViewById(R.id.clipboard_float_bar);
        if (!BrowserUtils.isValidUrl(url) || (bar != null && url.equals(bar.getUrl()))) {
            return;
        }
        if (bar == null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            bar = (ClipboardFloatView) LayoutInflater.from(activity).inflate(R.layout.clipboard_float, content, false);
            content.addView(bar);
        }
        bar.setClipboardListener(this);
        bar.changeUrl(url);
        bar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseClicked() {
        bar.setVisibility(View.GONE);
    }

    @Override
    public void onContentClicked() {
        bar.setVisibility(View.GONE);
        activity.startActivity(new Intent("action.clipboard.open.url").setClass(activity, activity.getClass())
                .putExtra("url", bar.getUrl()));
    }
}
