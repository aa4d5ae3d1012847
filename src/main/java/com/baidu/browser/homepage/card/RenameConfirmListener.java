/*
 * Passes the trimmed text of the field, the card and its old title to
 * CardMenuManager.updateCardUrl. The dialog closes only when that returns true, so a rejected name
 * leaves it open for another try.
 */
package com.baidu.browser.homepage.card;

import android.content.DialogInterface;
import android.widget.EditText;

/** OK of the rename dialog: the name typed is saved to the card. */
final class RenameConfirmListener implements DialogInterface.OnClickListener {
    final EditText field;
    final CardItem item;
    final String oldTitle;

    RenameConfirmListener(CardMenuManager menu, EditText field, CardItem item, String oldTitle) {
        this.field = field;
        this.item = item;
        this.oldTitle = oldTitle;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CardMenuManager.updateCardUrl(item, field.getText().toString().trim(), oldTitle)) {
            dialog.dismiss();
        }
    }
}
