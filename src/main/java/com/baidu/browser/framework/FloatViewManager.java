package com.baidu.browser.framework;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hands out the frame's floating layer ({@link BdFloatView}), made the first time it is asked for
 * and laid over the frame once the frame exists.
 */
public final class FloatViewManager {
    private static FloatViewManager instance;
    private BdFloatView floatView;

    private FloatViewManager() {
    }

    public static synchronized FloatViewManager getInstance() {
        if (instance == null) {
            instance = new FloatViewManager();
        }
        return instance;
    }

    public View getFloatView(Context context) {
        FrameController frame = FrameController.instance;
        if (floatView == null || (floatView.getParent() != null && frame != null && frame.mainLayout != null
                && floatView.getParent() != frame.mainLayout.contentLayer)) {
            floatView = new BdFloatView(context);
        }
        if (floatView.getParent() == null && frame != null && frame.mainLayout != null) {
            frame.mainLayout.contentLayer.addView(floatView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return floatView;
    }
}
