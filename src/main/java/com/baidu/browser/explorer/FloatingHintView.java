package com.baidu.browser.explorer;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * Floating page-up and page-down buttons over a page, at the right edge: a tap or a long press
 * moves the page a screen (DualButtonPanel). The page is told through its PageScrollable.
 */
public final class FloatingHintView extends FrameLayout {

    private PageScrollable listener;

    public FloatingHintView(Context context) {
        super(context);
        DualButtonPanel panel = new DualButtonPanel(this, context);
        int padding = Math.round(6 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        panel.setBackgroundColor(0x66000000);
        addView(panel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** The page the buttons move. */
    public void setEventListener(PageScrollable listener) {
        this.listener = listener;
    }

    /** Button 1 moves the page up, button 2 down. */
    void onAction(int buttonId) {
        if (listener == null) {
            return;
        }
        if (buttonId == 1) {
            listener.pageUp();
        } else if (buttonId == 2) {
            listener.pageDown();
        }
    }
}
