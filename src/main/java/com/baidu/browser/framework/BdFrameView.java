package com.baidu.browser.framework;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.browser.downloads.DownloadManager;
import com.baidu.browser.framework.ui.BdMainView;

/**
 * The browser frame's root view, added to BrowserActivity's root view under the splash. It holds
 * the main view (search bar, content, toolbar), the state of the page load the toolbar reads,
 * and the frame's panels (the main menu and the window list).
 */
public class BdFrameView extends FrameLayout {
    public final FrameController frame;
    public final BdMainView mainView;
    /** The bottom toolbar of the main view. */
    public final Toolbar toolbar;
    public final FrameLoader loader = new FrameLoader();
    private final FramePanels panels = new FramePanels();

    public BdFrameView(Context context, FrameController frame) {
        super(context);
        this.frame = frame;
        mainView = new BdMainView(context, frame);
        toolbar = mainView.toolbar;
        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FramePanels getPanels() {
        return panels;
    }

    /** The content area, which shows the home view or the current tab's page. */
    public BdWidgetView getWidgetView() {
        return mainView.contentLayer.widget;
    }

    /** The menu button shows whether a download runs (1) or none (0). */
    public void refreshDownloadState() {
        int state = DownloadManager.getInstance().hasRunningTask() ? 1 : 0;
        toolbar.menuButton.downloadState = state;
        toolbar.setMenuDownloadMode(state);
        toolbar.menuButton.applyIcons();
        toolbar.menuButton.postInvalidate();
    }
}
