package com.baidu.browser.framework.ui;

import android.content.Context;

/**
 * The confirm dialog that sets the screen brightness; its content is a {@link BrightnessPanel}.
 */
public final class BrightnessDialog extends ConfirmDialog {

    public final BrightnessPanel panel;

    public BrightnessDialog(Context context) {
        super(context);
        panel = new BrightnessPanel(context);
        setMyContentView(panel);
    }
}
