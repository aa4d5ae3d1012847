/*
 * Modal dialog on style a2 whose content is a LoadingView created in onCreate. The static show()
 * creates one, stores the message as a String, makes it non-cancelable and shows it.
 */
package com.baidu.browser.framework;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.baidu.browser.inteo.R;

public final class LoadingDialog extends Dialog {
    public String message;
    public Context context;
    static int paddingLarge = 16;
    static int paddingSmall = 12;

    public LoadingDialog(Context context) {
        super(context, R.style.a2);
        this.context = context;
    }

    public static LoadingDialog show(Context context, CharSequence msg) {
        LoadingDialog dialog = new LoadingDialog(context);
        // msg must be non-null, since toString() is called on it.
        dialog.message = msg.toString();
        dialog.setCancelable(false);
        dialog.setOnCancelListener(null);
        dialog.show();
        return dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new LoadingView(this, context));
    }
}
