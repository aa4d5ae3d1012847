package com.baidu.browser.framework.menu.multi;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.browser.framework.ui.ConfirmDialog;

import java.util.List;

/**
 * A list of places to take the view to (for a home card: the places of the other cards), shown
 * over the activity; the one chosen is handed to the callback.
 */
public final class MultiWindowMenu {

    /** The places offered and what to do with the one chosen. */
    public interface Callback {
        List<String> getTargets();

        void onTargetSelected(int index);
    }

    private MultiWindowMenu() {
    }

    public static void show(Activity activity, View anchor, final Callback callback) {
        List<String> targets = callback.getTargets();
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.hideTitle();
        dialog.setSingleChoiceItems(targets.toArray(new CharSequence[targets.size()]), -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        callback.onTargetSelected(which);
                    }
                });
        dialog.apply();
        dialog.show();
    }
}
