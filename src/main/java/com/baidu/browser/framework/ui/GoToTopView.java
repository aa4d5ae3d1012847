package com.baidu.browser.framework.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.baidu.browser.inteo.R;

/** A button that shows once a list is scrolled beyond its first screen and takes it back up. */
public class GoToTopView extends ImageView implements View.OnClickListener {

    private GoToTopListener listener;

    public GoToTopView(Context context) {
        super(context);
        setImageResource(R.drawable.go_to_top);
        setVisibility(GONE);
        setOnClickListener(this);
    }

    public void setGoToTopListener(GoToTopListener listener) {
        this.listener = listener;
    }

    /** Shows the button while the list is scrolled by more than the height of its view. */
    public void onScrolled(int viewportHeight, int scrollY) {
        setVisibility(scrollY > viewportHeight ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
        if (listener != null) {
            listener.onGoToTop();
        }
    }
}
