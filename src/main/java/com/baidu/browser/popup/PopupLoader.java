/*
 * Turns the server's start-up popup reply into a one-time dialog. onSuccess decodes the bytes as a
 * UTF-8 JSON message and drops it when it has no content, no browser activity is running, or its
 * id is the last one shown. Otherwise it records that id in the default preferences and builds, on
 * the UI thread, a confirm dialog whose positive button opens the message's URL in the browser
 * frame. getParams gives the request's query, and onFailed ignores errors.
 */
package com.baidu.browser.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.baidu.browser.core.net.HttpCallback;
import com.baidu.browser.framework.FrameController;
import com.baidu.browser.framework.ui.ConfirmDialog;
import com.baidu.browser.inter.BrowserActivity;
import com.baidu.browser.inteo.R;
import com.baidu.browser.util.ChannelUtils;
import com.baidu.browser.util.NetworkUtil;
import com.baidu.browser.util.UiUtils;

import org.json.JSONObject;

/**
 * Receives the server's start-up popup: a message ({"id", "title", "content", "url"}) shown once
 * in a dialog whose OK opens the URL.
 */
public final class PopupLoader implements HttpCallback {

    /** The query of the popup request: the common parameters with the user id and locale. */
    public static String getParams() {
        return NetworkUtil.buildParams(true, ChannelUtils.getUserId());
    }

    @Override
    public void onSuccess(byte[] data) {
        try {
            final JSONObject popup = new JSONObject(new String(data, "UTF-8"));
            final String id = popup.optString("id");
            final String content = popup.optString("content");
            final Activity activity = BrowserActivity.activityInstance;
            // Returning here records nothing, so a later reply with the same id can still be
            // shown.
            if (TextUtils.isEmpty(content) || activity == null) {
                return;
            }
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // Only the last shown id is kept: popups A, B, A show all three times, while A, A
            // shows once.
            if (id.equals(prefs.getString("popup_shown_id", null))) {
                return;
            }
            UiUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The id is saved before showing, so closing the dialog without OK still
                    // counts as shown.
                    prefs.edit().putString("popup_shown_id", id).apply();
                    ConfirmDialog dialog = new ConfirmDialog(activity);
                    dialog.setTitle(popup.optString("title"));
                    dialog.setMessage(content);
                    final String url = popup.optString("url");
                    // With no URL the button gets no listener from this code, so it opens nothing.
                    dialog.setPositiveBtn(R.string.dl, TextUtils.isEmpty(url) ? null : new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // The frame may be gone by the time OK is pressed, and then nothing
                            // opens.
                            if (FrameController.instance != null) {
                                FrameController.instance.openUrl(url);
                            }
                        }
                    });
                    dialog.apply();
                    dialog.show();
                }
            });
        } catch (Exception e) {
            // A reply that is not a popup message shows nothing.
        }
    }

    /**
     * A failed request records no id, so the next fetch can still show the popup.
     */
    @Override
    public void onFailed(String msg) {
    }
}
