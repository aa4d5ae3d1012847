package com.baidu.browser.framework.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.baidu.browser.framework.BdWidgetView;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.menu.multi.MultiWindowPanel;
import com.baidu.browser.searchbox.SearchBox;
import com.baidu.browser.searchbox.SearchBoxType;

/**
 * The layer under the search bar: the content area (home view or page) with the frame's
 * overlays and panels over it.
 */
public class ContentLayer extends FrameLayout {
    /** The frame's search bar, above this layer. */
    public final SearchBox searchBox;
    public final BdWidgetView widget;
    /** The window list. */
    public final MultiWindowPanel windowPanel;

    public ContentLayer(Context context, FrameController frame, SearchBox searchBox) {
        super(context);
        this.searchBox = searchBox;
        widget = new BdWidgetView(context);
        addView(widget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        windowPanel = new MultiWindowPanel(context, frame);
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.gravity = android.view.Gravity.BOTTOM;
        addView(windowPanel.menuBar, panelParams);
    }

    /** Opens the search input in the search bar with the text. */
    public void openSearch(String text, SearchBoxType type) {
        FrameController frame = FrameController.instance;
        if (frame != null && frame.searchBoxManager != null) {
            frame.searchBoxManager.show(text);
        }
    }
}
