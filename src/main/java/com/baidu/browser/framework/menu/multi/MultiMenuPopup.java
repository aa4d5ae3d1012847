package com.baidu.browser.framework.menu.multi;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.baidu.browser.core.ui.PopMenuClickListener;
import com.baidu.browser.framework.ClearMenuFocus;
import com.baidu.browser.framework.PopMenuCallback;
import com.baidu.browser.framework.ui.PopMenu;
import com.baidu.browser.framework.ui.PopMenuItem;
import com.baidu.browser.inteo.R;

/**
 * The window menu of a link: open it in a new window or in a background window. It pops up at the
 * item it was opened from and hands the choice to the callback.
 */
public final class MultiMenuPopup {
    /** ClearMenuFocus's item id for opening the link in a new window. */
    private static final int OPEN_NEW = 9;

    private MultiMenuPopup() {
    }

    public static void show(Activity activity, int[] location, int[] size, final PopMenuCallback callback) {
        final PopupWindow popup = new PopupWindow(activity);
        PopMenu menu = new PopMenu(activity);
        menu.addItem(new PopMenuItem(activity, 0, R.string.l8, OPEN_NEW));
        menu.addItem(new PopMenuItem(activity, 0, R.string.l7, ClearMenuFocus.POPMENUITEM_OPEN_BACK));
        menu.setPopMenuClickListener(new PopMenuClickListener() {
            @Override
            public void onPopMenuItemClick(int menuId, int itemId) {
                popup.dismiss();
                callback.onItemClick(itemId);
            }
        });
        popup.setContentView(menu);
        popup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        View anchor = activity.getWindow().getDecorView();
        popup.showAtLocation(anchor, Gravity.TOP | Gravity.LEFT, location[0] + size[0], location[1]);
    }
}
