package com.baidu.global.util;

import android.content.Context;

import java.util.Locale;

/**
 * The language the app's resources are shown in.
 */
public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The language code of the context's configuration, such as "en" or "id".
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }
}
