package com.baidu.browser.homepage.card;

import android.content.DialogInterface;

/** Cancel of the card's edit dialog: the card stays as it was. */
final class AddUrlCancelListener implements DialogInterface.OnClickListener {

    AddUrlCancelListener(CardMenuManager menu) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
