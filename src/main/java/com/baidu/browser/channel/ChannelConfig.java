package com.baidu.browser.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.baidu.browser.util.DeviceInfo;

/**
 * The kind of distribution channel of this build, from the manifest's application meta-data
 * "channel_type" (0 when it names none); the menu leaves out some items for type 2.
 */
public final class ChannelConfig {

    private ChannelConfig() {
    }

    public static int getChannelType() {
        Context context = DeviceInfo.context();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? 0 : info.metaData.getInt("channel_type", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
