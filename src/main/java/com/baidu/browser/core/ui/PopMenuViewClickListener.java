package com.baidu.browser.core.ui;

import android.view.View;

/**
 * Receives a click on a pop menu item that opens a further menu, with the clicked view as anchor.
 */
public interface PopMenuViewClickListener {

    void onPopMenuItemClick(View anchor);
}
