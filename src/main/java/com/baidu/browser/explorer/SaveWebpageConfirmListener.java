package com.baidu.browser.explorer;

import android.content.DialogInterface;

import com.baidu.browser.framework.ui.ConfirmDialog;

/** OK of "the page is saved there already": the page is saved again over the old one. */
final class SaveWebpageConfirmListener implements DialogInterface.OnClickListener {
    final SaveWebpageController controller;
    final ConfirmDialog dialog;
    final String path;
    final String title;

    SaveWebpageConfirmListener(SaveWebpageController controller, ConfirmDialog dialog, String path,
            String title) {
        this.controller = controller;
        this.dialog = dialog;
        this.path = path;
        this.title = title;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        SaveWebpageController.saveInBackground(controller, path, title, true);
    }
}
