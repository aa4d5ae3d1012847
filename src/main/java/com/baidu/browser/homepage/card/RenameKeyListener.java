/*
 * Builds its own RenameConfirmListener from the same arguments and runs its onClick with this
 * dialog and 0 when Enter is pressed. That consumes the key, so the field receives no newline.
 */
package com.baidu.browser.homepage.card;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.baidu.browser.framework.ui.ConfirmDialog;

/** The Enter key in the rename dialog acts as its OK. */
final class RenameKeyListener implements View.OnKeyListener {
    final RenameConfirmListener confirm;
    final ConfirmDialog dialog;

    RenameKeyListener(CardMenuManager menu, EditText field, CardItem item, String oldTitle, ConfirmDialog dialog) {
        this.confirm = new RenameConfirmListener(menu, field, item, oldTitle);
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of Enter counts, so one press confirms once; every other key returns
        // false and reaches the field as usual.
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        confirm.onClick(dialog, 0);
        return true;
    }
}
