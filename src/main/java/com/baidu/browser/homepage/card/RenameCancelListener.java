package com.baidu.browser.homepage.card;

import android.content.DialogInterface;

/** Cancel of the rename dialog: the card keeps its name. */
final class RenameCancelListener implements DialogInterface.OnClickListener {

    RenameCancelListener(CardMenuManager menu) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
