package com.baidu.browser.floatwindow;

import android.view.View;

/**
 * A tab of the float dialog: shows its page.
 */
final class PageClickListener implements View.OnClickListener {
    final FloatWindowDialog dialog;
    final int page;

    PageClickListener(FloatWindowDialog dialog, int page) {
        this.dialog = dialog;
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        dialog.viewPager.setCurrentItem(page);
    }
}
