/*
 * Saves the trimmed name and address typed into the card's edit dialog through
 * CardMenuManager.updateCardTitleAndUrl, passing the card's old title and address along with the
 * new ones.
 */
package com.baidu.browser.homepage.card;

import android.content.DialogInterface;
import android.widget.EditText;

/** OK of the card's edit dialog: the name and address typed are saved to the card. */
final class AddUrlConfirmListener implements DialogInterface.OnClickListener {
    final EditText nameField;
    final EditText urlField;
    final CardItem item;
    final String oldTitle;
    final String oldUrl;

    AddUrlConfirmListener(CardMenuManager menu, EditText nameField, EditText urlField, CardItem item,
            String oldTitle, String oldUrl, boolean inFolder) {
        this.nameField = nameField;
        this.urlField = urlField;
        this.item = item;
        this.oldTitle = oldTitle;
        this.oldUrl = oldUrl;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result decides whether the dialog closes: on false it stays open with the typed
        // text, so the user can correct it.
        if (CardMenuManager.updateCardTitleAndUrl(item, nameField.getText().toString().trim(),
                urlField.getText().toString().trim(), oldTitle, oldUrl, false)) {
            dialog.dismiss();
        }
    }
}
