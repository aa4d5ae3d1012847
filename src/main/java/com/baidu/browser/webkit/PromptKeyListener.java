package com.baidu.browser.webkit;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keys on the install prompt, which can't be cancelled: back closes it and the package waits,
 * to be offered again.
 */
final class PromptKeyListener implements DialogInterface.OnKeyListener {

    PromptKeyListener() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            BdT5CallBack.dismissUserPromtDialog();
            WebCoreManager.getInstance().promptPending = true;
        }
        return true;
    }
}
