package com.baidu.browser.homepage.visit.folder;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps touches on the folder's title panel to the panel, so they don't close the folder as
 * touches on the area around it do.
 */
final class TitlePanelTouchListener implements View.OnTouchListener {

    final VisitFolderView folderView;

    TitlePanelTouchListener(VisitFolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
