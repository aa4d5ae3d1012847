/*
 * Floating layout that shows a URL and an info line with a close icon, and forwards taps to a
 * ClipboardListener. Child views are looked up in onFinishInflate, so the view must be inflated
 * from a layout holding those ids before changeUrl or getUrl is called. A tap on the close icon
 * calls onCloseClicked; a tap on the url or info text calls onContentClicked.
 */
package com.baidu.browser.clipboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.inteo.R;

/**
 * ClipboardFloatView
 */
public class ClipboardFloatView extends RelativeLayout implements View.OnClickListener {

    private TextView mUrl;
    private TextView mTitle;
    private ImageView mClose;
    
    private ClipboardListener mListener;

    public ClipboardFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mUrl = (TextView) findViewById(R.id.clipboard_float_url);
        mUrl.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.clipboard_float_info);
        mTitle.setOnClickListener(this);
        mClose = (ImageView) findViewById(R.id.clipboard_float_close);
        mClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        boolean inClose = false;
        // Taps that arrive before a listener is set, or with a null view, are dropped without a
        // callback.
        if (v != null && mListener != null) {
            if (v.equals(mClose)) {
                inClose = true;
            }
            
            if (inClose) {
                // 点击了关闭
                mListener.onCloseClicked();
            } else {
                // 点击了地址和描述
                mListener.onContentClicked();
            }
        }
    }

    public void changeUrl(String url) {
        mUrl.setText(url);
    }
    
    /**
     * Returns the text the url view currently shows, which is whatever changeUrl last set.
     */
    public String getUrl() {
        return mUrl.getText().toString();
    }
    
    public void setClipboardListener(ClipboardListener l) {
        mListener = l;
    }
}
