/*
 * Hides the soft keyboard when the site search dialog is cancelled, asking the dialog context's
 * input method service to close it for the keyword field's window; with no keyword field it does
 * nothing.
 */
package com.baidu.browser.framework;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Cancel of the site search dialog: closes the keyboard the dialog opened.
 */
final class SiteSearchCancelListener implements DialogInterface.OnClickListener {
    private final SiteSearchDialog dialog;

    SiteSearchCancelListener(SiteSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        if (dialog.keywordInput != null) {
            InputMethodManager imm = (InputMethodManager) dialog.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token ties the hide request to the field's window; flag 0 asks for no
            // special hide behaviour.
            imm.hideSoftInputFromWindow(dialog.keywordInput.getWindowToken(), 0);
        }
    }
}
