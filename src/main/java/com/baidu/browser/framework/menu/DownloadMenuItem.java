package com.baidu.browser.framework.menu;

import android.content.Context;

/**
 * The downloads item of the main menu: besides its icon and label it hints at the downloads
 * (running, just added, finished). The hint is shared by every such item.
 */
public class DownloadMenuItem extends BdMenuItem {
    /** The hint shown. */
    public static DownloadHint hintState = DownloadHint.NONE;
    /** Finished downloads not seen yet; the hint stays while there are some. */
    public static int hintCount;
    /** A download runs. */
    public boolean hasTask;
    private DownloadMenuListener listener;

    public DownloadMenuItem(Context context) {
        super(context);
    }

    public void setHasTask(boolean hasTask) {
        this.hasTask = hasTask;
    }

    public void setListener(DownloadMenuListener listener) {
        this.listener = listener;
    }

    /** Shows the current hint: the tip dot while there is something to see. */
    public void updateHint() {
        setShowTip(hintState != DownloadHint.NONE);
        if (listener != null) {
            listener.onHintChanged(hintState);
        }
    }
}
