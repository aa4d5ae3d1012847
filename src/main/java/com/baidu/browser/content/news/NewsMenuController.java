/*
 * Adds a two-item menu to a given parent view of the news detail screen and removes it again. It
 * is one shared instance that holds the activity, parent and menu only while the menu shows. A tap
 * on refresh reloads the web view of the pager's current page; a tap on the other item copies the
 * current item's link and shows a toast. Either tap dismisses the menu.
 */
package com.baidu.browser.content.news;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.framework.ui.BdToolbar;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.DeviceInfo;
import com.baidu.browser.util.ToastUtil;
import com.baidu.global.util.ScreenUtils;

import java.util.List;

/**
 * The news detail screen's menu, shown at the bottom of the page above the toolbar: reload the
 * article, or copy its link.
 */
public final class NewsMenuController implements View.OnClickListener {

    private static NewsMenuController instance;

    /**
     * These three are set by showMenu and cleared by dismissMenu; menu being non-null means the
     * menu shows.
     */
    private BdNewsDetailActivity activity;
    private ViewGroup parent;
    private LinearLayout menu;
    private TextView refreshItem;

    private NewsMenuController() {
    }

    public static synchronized NewsMenuController getInstance() {
        if (instance == null) {
            instance = new NewsMenuController();
        }
        return instance;
    }

    /** Shows the menu in the parent, fading it in when animate is set. */
    public void showMenu(BdNewsDetailActivity activity, BdToolbar toolbar, boolean animate, ViewGroup parent) {
        // Removing any menu already shown keeps at most one attached, and keeps the held parent
        // matching it.
        dismissMenu();
        this.activity = activity;
        this.parent = parent;
        menu = new LinearLayout(activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        // Only the refresh item is kept; onClick tells the items apart by comparing with it, so
        // any other tapped item counts as copy link.
        refreshItem = addItem(R.string.news_menu_refresh);
        addItem(R.string.news_menu_copy_link);
        // The bottom gravity takes effect when the parent is a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        parent.addView(menu, params);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(200);
            menu.startAnimation(fadeIn);
        }
    }

    /**
     * Uses activity and menu, so it may only be called after showMenu has set both.
     */
    private TextView addItem(int textId) {
        TextView item = new TextView(activity);
        item.setText(textId);
        item.setTextColor(Color.BLACK);
        int padding = ScreenUtils.dpToPx(activity, 14);
        item.setPadding(padding, padding, padding, padding);
        item.setOnClickListener(this);
        menu.addView(item);
        return item;
    }

    /** Shows the menu, or dismisses it when it shows. */
    public void toggleMenu(Activity activity, BdToolbar toolbar, ViewGroup parent) {
        if (menu != null) {
            dismissMenu();
        } else {
            showMenu((BdNewsDetailActivity) activity, toolbar, true, parent);
        }
    }

    public void dismissMenu() {
        if (menu != null) {
            // The parent is needed to remove the view, so it is cleared afterwards. Dropping the
            // activity and parent leaves the shared instance holding no screen.
            parent.removeView(menu);
            menu = null;
            parent = null;
            activity = null;
        }
    }

    @Override
    public void onClick(View v) {
        BdNewsDetailActivity detail = activity;
        // currentIndex follows the pager's selected page. The fragment list holds null where the
        // pager has no page, and the instanceof check below skips those.
        List<Fragment> fragments = detail.pagerAdapter.getFragments();
        int index = detail.currentIndex;
        if (v == refreshItem) {
            if (index < fragments.size() && fragments.get(index) instanceof NewsDetailFragment) {
                NewsDetailFragment fragment = (NewsDetailFragment) fragments.get(index);
                // contentView is null between the fragment's onDestroyView and its next
                // onCreateView.
                if (fragment.contentView != null) {
                    fragment.contentView.webView.reload();
                }
            }
        } else if (index < detail.linkUrls.size()) {
            DeviceInfo.copyToClipboard(detail.linkUrls.get(index));
            ToastUtil.show(R.string.news_link_copied);
        }
        // Dismissing comes last because the handling above reads the held activity, which this
        // clears.
        dismissMenu();
    }
}
