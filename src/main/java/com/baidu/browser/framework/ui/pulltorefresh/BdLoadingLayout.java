package com.baidu.browser.framework.ui.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.browser.inteo.R;
import com.baidu.global.util.ScreenUtils;

/**
 * The line above or below a pull-to-refresh list that tells its loading state: refreshing,
 * loading more, tap to load more, or nothing more (tap to go back to the top).
 */
public class BdLoadingLayout extends TextView {

    /** What the footer of a list shows. */
    public enum FooterViewState {
        /** More items are being loaded. */
        LOADING,
        /** Loading more failed; a tap tries again. */
        TAP_TO_LOAD,
        /** There is nothing more; a tap goes back to the top. */
        TAP_TO_TOP
    }

    /** Told when the user taps a retry line or an empty view. */
    public interface OnPullToRefreshClickListener {
        void onPullToRefreshClick();
    }

    FooterViewState state;

    public BdLoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = ScreenUtils.dpToPx(context, 12);
        setPadding(padding, padding, padding, padding);
        setTextColor(Color.GRAY);
    }

    /** Shows "Refreshing…" above the list. */
    void showRefreshing() {
        setText(R.string.pull_refreshing);
    }

    void setState(FooterViewState state) {
        this.state = state;
        switch (state) {
            case LOADING:
                setText(R.string.pull_loading);
                break;
            case TAP_TO_LOAD:
                setText(R.string.pull_tap_to_load);
                break;
            default:
                setText(R.string.pull_tap_to_top);
                break;
        }
    }
}
