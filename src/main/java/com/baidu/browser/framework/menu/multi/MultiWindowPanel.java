package com.baidu.browser.framework.menu.multi;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.TabWindow;
import com.baidu.browser.framework.menu.BdMenuBar;
import com.baidu.browser.framework.menu.MultiWindowMenuBar;

/**
 * The window list panel: the window list's actions over the list of the frame's windows (each
 * window's thumbnail and title) with the bar to add one or leave the list. It is the content of
 * its menu bar, which shows it over the frame's other layers.
 */
public class MultiWindowPanel extends LinearLayout implements BdMultiWindowsListener {
    public final FrameController owner;
    public final BdMenuBar menuBar;
    public final MultiWindowView view;
    public final MultiWindowBar bar;

    public MultiWindowPanel(Context context, FrameController owner) {
        super(context);
        this.owner = owner;
        setOrientation(VERTICAL);
        view = new MultiWindowView(context);
        bar = view.bar;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuBar = new BdMenuBar(context);
        menuBar.setContentView(this);
    }

    public boolean isExpanded() {
        return menuBar.shown;
    }

    /** Shows the frame's windows, the current one's page selected, over the other layers. */
    public void expand() {
        MultiWindowManager manager = MultiWindowManager.getInstance();
        MultiWindowMenuBar actions = manager.realMenuBar;
        if (actions.getParent() != this) {
            if (actions.getParent() != null) {
                ((ViewGroup) actions.getParent()).removeView(actions);
            }
            addView(actions, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        manager.multiWindowView = view;
        manager.showWindows(owner.tabList, this);
        if (owner.currentTab != null) {
            manager.refreshWindow(owner.currentTab, true);
        }
        menuBar.show();
        menuBar.bringToFront();
    }

    public void collapse() {
        menuBar.hide(true);
    }

    @Override
    public void onWindowSelected(TabWindow window) {
        owner.switchToWindow(window);
        owner.exitMultiWindow();
    }

    @Override
    public void onNewWindow() {
        owner.onHintContainerClick();
    }

    @Override
    public void onCloseAllWindows() {
        view.onCloseAllWindows();
    }
}
