/*
 * Turns the engine on from a dialog button: the plug-in preference, SmfState's in-memory flag and
 * its stored "biz_smf_enabled" are all set before the plug-in is loaded.
 */
package com.baidu.browser.smf.prompt;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.baidu.browser.plugin.zeus.PluginLoader;
import com.baidu.browser.plugin.zeus.PluginPrefs;

/**
 * The offer's "turn on": the speed engine is turned on and loaded.
 */
public final class SmfInstallListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Context context = ((Dialog) dialog).getContext();
        PluginPrefs.setZeusEnabled(context, true);
        SmfState state = SmfState.getInstance();
        state.enabled = true;
        // Without open() first, putBoolean writes nothing.
        state.open();
        state.putBoolean("biz_smf_enabled", true);
        state.close();
        PluginLoader.load(context, false);
    }
}
