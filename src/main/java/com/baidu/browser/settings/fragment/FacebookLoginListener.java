/*
 * Share-manager callback for a login. On success it sets the fragment's account title and value
 * views to two fixed string resources; onFail does nothing, so both views keep their previous
 * text.
 */
package com.baidu.browser.settings.fragment;

import com.baidu.browser.inteo.R;
import com.baidu.browser.share.BdShareFacebookManager;

final class FacebookLoginListener implements BdShareFacebookManager.IActionListener {
    final SettingsFragment2 settingsFragment;

    FacebookLoginListener(SettingsFragment2 settingsFragment2) {
        this.settingsFragment = settingsFragment2;
    }

    @Override
    public final void onSuccess() {
        this.settingsFragment.facebookTitle.setText(this.settingsFragment.getResources()
                .getString(R.string.n8));
        this.settingsFragment.facebookValue.setText(this.settingsFragment.getResources()
                .getString(R.string.d6));
    }

    @Override
    public final void onFail() {
    }

}
