package com.baidu.browser.framework.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.menu.multi.BdMultiWindowsListener;
import com.baidu.browser.inteo.R;

/**
 * The window list's action row: a new window, and closing all windows but the current one. The
 * list keeps a real one on screen and a fake one for its animations (name tells them apart).
 */
public class MultiWindowMenuBar extends LinearLayout implements View.OnClickListener {
    public final String name;
    private BdMultiWindowsListener listener;
    private final TextView newWindow;
    private final TextView closeAll;

    public MultiWindowMenuBar(Context context, String name) {
        super(context);
        this.name = name;
        setGravity(Gravity.CENTER);
        newWindow = addButton(context, R.string.window_new);
        closeAll = addButton(context, R.string.window_close_all);
    }

    private TextView addButton(Context context, int text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setOnClickListener(this);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setMultiWindowsListener(BdMultiWindowsListener listener) {
        this.listener = listener;
    }

    /** New window acts while another may open, close all while there are others. */
    public void refresh() {
        FrameController frame = FrameController.instance;
        setEnabled(newWindow, frame != null && frame.canOpenNewTab(true));
        setEnabled(closeAll, frame != null && frame.getWindowCount() > 1);
    }

    private static void setEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        button.setTextColor(enabled ? Color.BLACK : Color.GRAY);
    }

    @Override
    public void onClick(View view) {
        if (listener == null || !view.isEnabled()) {
            return;
        }
        if (view == newWindow) {
            listener.onNewWindow();
        } else if (view == closeAll) {
            listener.onCloseAllWindows();
        }
    }
}
