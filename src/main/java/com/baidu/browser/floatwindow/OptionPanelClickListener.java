/*
 * A tap on the drag panel closes it by asking the manager to remove its view.
 */
package com.baidu.browser.floatwindow;

import android.view.View;

/**
 * A tap on the drag panel closes it.
 */
final class OptionPanelClickListener implements View.OnClickListener {
    final FloatWindowManager2 manager;

    OptionPanelClickListener(FloatWindowManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        manager.removeFloatView();
        // pendingRemove is cleared only after the view is removed, so the flag reads false once
        // the panel is gone.
        manager.pendingRemove.set(false);
    }
}
