package com.baidu.browser.framework;

import android.content.DialogInterface;

/**
 * OK of the site search dialog: builds the search URL for the typed keyword within the page's
 * host and hands it to the dialog's listener.
 */
final class SiteSearchConfirmListener implements DialogInterface.OnClickListener {
    private final SiteSearchDialog dialog;

    SiteSearchConfirmListener(SiteSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        String keyword = dialog.keywordInput.getText().toString();
        String url = SiteSearchDialog.buildSearchUrl(keyword, dialog.host == null ? "" : dialog.host);
        if (url != null && dialog.callback != null) {
            dialog.callback.onSiteSearch(url);
        }
    }
}
