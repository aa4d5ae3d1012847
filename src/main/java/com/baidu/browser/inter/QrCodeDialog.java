/*
 * Titleless dialog showing the QR code layout, closed by its OK button; the owning about activity
 * is kept in owner.
 */
package com.baidu.browser.inter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.baidu.browser.inteo.R;

final class QrCodeDialog extends Dialog implements View.OnClickListener {

    final AboutActivity owner;

    public QrCodeDialog(final AboutActivity activity, final Context context) {
        super(context, R.style.a2);
        owner = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b);
        View view = findViewById(R.id.qrcode_ok);
        // The button is looked up by id; if the layout lacks it, no listener is set and the dialog
        // has no OK handler.
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(final View v) {
        if (v.getId() == R.id.qrcode_ok) {
            dismiss();
        }
    }
}
