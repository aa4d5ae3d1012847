package com.baidu.browser.share;

import android.content.Intent;

/**
 * The social network's sign-in for sharing. The social SDK is here only as a stand-in that
 * answers as signed out, so no sign-in screen is started and no result is waited for.
 */
public final class BdShareFacebookManager {

    private static BdShareFacebookManager instance;

    public static synchronized BdShareFacebookManager getInstance() {
        if (instance == null) {
            instance = new BdShareFacebookManager();
        }
        return instance;
    }

    /** Results of screens the activities started; none belongs to a sign-in here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
