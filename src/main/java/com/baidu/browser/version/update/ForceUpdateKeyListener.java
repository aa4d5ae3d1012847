package com.baidu.browser.version.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys of a forced install tip: back and search can't close it, so only installing does.
 */
final class ForceUpdateKeyListener implements DialogInterface.OnKeyListener {
    final ShowUpdateTipTask task;

    ForceUpdateKeyListener(ShowUpdateTipTask task) {
        this.task = task;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
