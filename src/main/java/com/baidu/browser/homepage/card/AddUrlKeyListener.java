/*
 * Lets the Enter key submit the card's edit dialog: it builds its own AddUrlConfirmListener from
 * the same arguments and runs it against the given dialog.
 */
package com.baidu.browser.homepage.card;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.browser.framework.ui.ConfirmDialog;

/** The Enter key in the address field of the card's edit dialog acts as its OK. */
final class AddUrlKeyListener implements View.OnKeyListener {
    final AddUrlConfirmListener confirm;
    final ConfirmDialog dialog;

    AddUrlKeyListener(CardMenuManager menu, EditText nameField, EditText urlField, CardItem item,
            String oldTitle, String oldUrl, boolean inFolder, ConfirmDialog dialog) {
        this.confirm = new AddUrlConfirmListener(menu, nameField, urlField, item, oldTitle, oldUrl, inFolder);
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Enter acts; returning false leaves every other key, and Enter's
        // press, to the view's normal handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // The button index passed here is never read by the confirm listener; the dialog closes
        // only when its save succeeds.
        confirm.onClick(dialog, 0);
        return true;
    }
}
