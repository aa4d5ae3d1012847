package com.baidu.browser.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.baidu.browser.settings.SettingsManager;

/**
 * The social network's sign-in for sharing. The social SDK is here only as a stand-in that
 * answers as signed out, so no sign-in screen is started and no result is waited for.
 */
public final class BdShareFacebookManager {

    private static BdShareFacebookManager instance;

    /** Told how a sign-in or sign-out ended. */
    public interface IActionListener {
        void onSuccess();

        void onFail();
    }

    public static synchronized BdShareFacebookManager getInstance() {
        if (instance == null) {
            instance = new BdShareFacebookManager();
        }
        return instance;
    }

    /** Results of screens the activities started; none belongs to a sign-in here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Signs in from the fragment's screen; with no social SDK to sign in through, it fails. */
    public void login(Fragment fragment, IActionListener listener) {
        listener.onFail();
    }

    /** Signs out: the stored sign-in ("login_facebook") is cleared. */
    public void logout(Activity activity, IActionListener listener) {
        SettingsManager.getPreferences().edit().putBoolean("login_facebook", false).apply();
        listener.onSuccess();
    }
}
