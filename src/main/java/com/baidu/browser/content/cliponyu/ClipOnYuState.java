package com.baidu.browser.content.cliponyu;

import android.content.Context;
import android.content.Intent;

import com.baidu.browser.inteo.R;

/**
 * The ClipOnYu live channels as a whole.
 */
public final class ClipOnYuState {

    private ClipOnYuState() {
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
