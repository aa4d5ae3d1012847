package com.baidu.browser.content.cliponyu;

import android.content.Context;
import android.content.Intent;

import com.baidu.browser.inteo.R;
import com.baidu.browser.settings.SwitchConfig;

/**
 * The ClipOnYu live channels as a whole.
 */
public final class ClipOnYuState {

    private ClipOnYuState() {
    }

    /** Whether the server's switch config turned the live channels off ("cliponyu" 0). */
    public static boolean isDisabled() {
        return SwitchConfig.getInstance().store.getInt("cliponyu", 1) == 0;
    }

    /** Opens the system's share sheet with the invitation to watch ClipOnYu live. */
    public static void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.cliponyu_share));
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
