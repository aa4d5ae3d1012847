/*
 * A title-less rating dialog with three choices that forwards each click to a RateCallback and
 * mirrors its visibility in AppPreferences.dialogShowing. A click calls the matching callback,
 * sets actionTaken and then dismisses. Dismiss itself calls onDismissed only when no click came
 * first, so pressing no_thanks reports onDismissed once, not twice.
 */
package com.baidu.browser.framework.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.baidu.browser.inteo.R;
import com.baidu.browser.inter.AppPreferences;

public final class RateDialog extends Dialog implements View.OnClickListener {

    /**
     * Set by the caller after construction; while it is null, clicks do nothing at all and the
     * dialog stays open.
     */
    RateCallback listener = null;

    /**
     * Field initialisers run right after Dialog's constructor returns, so the window is ready by
     * the time the constructor body uses it.
     */
    private Window window = getWindow();

    private boolean actionTaken;

    public RateDialog(Context context) {
        this(context, (byte) 0);
    }

    private RateDialog(Context context, byte b) {
        super(context, R.style.RateDialogTheme);
        // Window features must be requested before setContentView, which is why removing the title
        // is the first window call.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.rate_dialog);
        window.findViewById(R.id.rate_five_stars).setOnClickListener(this);
        window.findViewById(R.id.send_feedback).setOnClickListener(this);
        window.findViewById(R.id.no_thanks).setOnClickListener(this);
        actionTaken = false;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void show() {
        super.show();
        // Set here and cleared in dismiss.
        AppPreferences.getInstance().dialogShowing = true;
    }

    @Override
    public final void dismiss() {
        // Dismissing without picking an option counts as "no thanks"
        if (!actionTaken) {
            if (listener != null) {
                listener.onDismissed();
            }
        }
        AppPreferences.getInstance().dialogShowing = false;
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.rate_five_stars:
                    listener.onRateFiveStars();
                    break;
                case R.id.send_feedback:
                    listener.onSendFeedback();
                    break;
                case R.id.no_thanks:
                    listener.onDismissed();
                    break;
                default:
                    break;
            }
            // Set before dismiss so the dismiss override does not call onDismissed a second time
            // for this click.
            actionTaken = true;
            AppPreferences.getInstance().dialogShowing = false;
            dismiss();
        }
    }

}
