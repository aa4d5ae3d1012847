package com.baidu.browser.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The distribution channel of this build and the locale the app shows. The channel values come
 * from the manifest's application meta-data; the locale from the app's resource configuration.
 */
public final class ChannelUtils {

    /** Regions that have their own locale code; any other region shares its language's code. */
    private static final List<String> REGIONAL_CODES = Arrays.asList("en-rIN", "zh-rTW");

    private static Locale locale;

    private static String localeCode;

    private ChannelUtils() {
    }

    /** The build's channel (meta-data "channel"), or "" when it names none. */
    public static String getChannel() {
        return readMetaData("channel");
    }

    /** The sub-channel within the channel (meta-data "sub_channel"), or "". */
    public static String getSubChannelId() {
        return readMetaData("sub_channel");
    }

    static String readMetaData(String name) {
        Context context = DeviceInfo.context();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            Object value = data == null ? null : data.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The app's locale code: the language, such as "id" or "ar", or language and region in
     * resource form ("en-rIN", "zh-rTW") for the regions that have their own. It keys the
     * per-locale data and settings.
     */
    public static synchronized String getUserId() {
        update(false);
        return localeCode;
    }

    /** The language code of the app's locale, such as "en". */
    public static synchronized String getLanguage() {
        update(false);
        return locale.getLanguage();
    }

    /** The region code of the app's locale, such as "ID"; "" when it has none. */
    public static synchronized String getCountry() {
        update(false);
        return locale.getCountry();
    }

    /**
     * Reads the locale again from the app's configuration when it changed (say after a
     * configuration change), or always when force is true.
     */
    public static synchronized void update(boolean force) {
        Locale current = DeviceInfo.context().getResources().getConfiguration().locale;
        if (current == null) {
            current = Locale.getDefault();
        }
        if (force || locale == null || !locale.equals(current)) {
            locale = current;
            String regional = current.getLanguage() + "-r" + current.getCountry();
            localeCode = REGIONAL_CODES.contains(regional) ? regional : current.getLanguage();
        }
    }
}
