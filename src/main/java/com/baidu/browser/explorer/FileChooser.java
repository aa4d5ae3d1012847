package com.baidu.browser.explorer;

import android.content.Context;
import android.net.Uri;

import com.baidu.webkit.sdk.BValueCallback;

/**
 * A file a page asked the user to choose for an upload (its file input): the callback the chosen
 * file goes to, and where a photo taken for it is saved. The activity's result hands the file on.
 */
public final class FileChooser {

    public Context context;

    /** Gets the chosen file, or null when none was chosen. */
    public BValueCallback<Uri> uploadMessage;

    /** Where the camera saves a photo taken for the upload. */
    public String cameraFilePath;

    /** Set when a cancelled result must be ignored once (the chooser is opened again). */
    public boolean skipCancel;

    /** Set once the file went to the page. */
    public boolean completed;
}
