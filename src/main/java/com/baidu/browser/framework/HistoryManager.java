package com.baidu.browser.framework;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages opened over the frame, newest last: a page view is shown in the frame's floating
 * layer until it is dismissed. Other entries (the state of a search) mark that the page for
 * them is already open.
 */
public final class HistoryManager {
    private static HistoryManager instance;
    private final List<Object> entries = new ArrayList<>();

    private HistoryManager() {
    }

    public static synchronized HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    public static HistoryManager instance() {
        return getInstance();
    }

    /** The frame's floating layer, which the pages' views are shown in. */
    public View getFloatView(android.content.Context context) {
        return FloatViewManager.getInstance().getFloatView(context);
    }

    /** Opens the page; a view is shown over the frame. */
    public void add(Object page) {
        entries.add(page);
        if (page instanceof View && FrameController.instance != null) {
            ViewGroup layer = (ViewGroup) FloatViewManager.getInstance().getFloatView(FrameController.instance.activity);
            View view = (View) page;
            if (view.getParent() == null) {
                layer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /** Closes the page shown by the view. */
    public void dismissView(View page) {
        entries.remove(page);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
    }

    public boolean contains(Object entry) {
        return entries.contains(entry);
    }
}
