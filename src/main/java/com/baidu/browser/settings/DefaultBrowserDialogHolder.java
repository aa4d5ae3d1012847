package com.baidu.browser.settings;

import android.app.Dialog;

/**
 * Keeps the default-browser dialog that shows, so a later call can close it.
 */
final class DefaultBrowserDialogHolder {

    static DefaultBrowserDialogHolder instance;

    DefaultBrowserView view;

    Dialog dialog;

    static synchronized DefaultBrowserDialogHolder getInstance() {
        if (instance == null) {
            instance = new DefaultBrowserDialogHolder();
        }
        return instance;
    }

    /** Closes the dialog, if one shows. */
    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        view = null;
    }
}
