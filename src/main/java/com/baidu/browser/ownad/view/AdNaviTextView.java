/*
 * Text-only ad template: inflates a layout holding one description view, and setDesc writes its
 * text.
 */
package com.baidu.browser.ownad.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.browser.core.ui.BaseLayoutView;
import com.baidu.browser.inteo.R;

/**
 * 文本模板
 */
public final class AdNaviTextView extends BaseLayoutView {

    TextView descView;

    public AdNaviTextView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.p, this, true);
        descView = (TextView) findViewById(R.id.ad_navi_text_desc);
    }

    /**
     * Only the description is shown; callers with a title or image have nowhere to put it here.
     */
    public void setDesc(String desc) {
        descView.setText(desc);
    }

}
