package com.baidu.browser.framework.floatview;

import android.content.Context;
import android.view.View;

import com.baidu.browser.framework.FloatViewManager;
import com.baidu.browser.util.DeviceInfo;

/**
 * The prompts floated over the frame (set as default browser, restore the last session, the web
 * engine download). {@link #show(int)} adds a prompt by its flag and shows the floating layer.
 */
public final class FloatViewController {
    private static FloatViewController instance;

    public final Context context;
    /** The prompts asked for, one flag each. */
    private int items;

    private FloatViewController(Context context) {
        this.context = context;
    }

    public static synchronized FloatViewController getInstance() {
        if (instance == null) {
            instance = new FloatViewController(DeviceInfo.context());
        }
        return instance;
    }

    public void show(int item) {
        items |= item;
        setVisible(true);
    }

    /** Some prompt is waiting to be shown. */
    public boolean isEnabled() {
        return items != 0;
    }

    public boolean isShowing() {
        View view = FloatViewManager.getInstance().getFloatView(context);
        return view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        FloatViewManager.getInstance().getFloatView(context).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
