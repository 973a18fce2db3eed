package com.software.nosha.myinstitutediary.utilities;

import android.content.Context;

import java.util.Locale;

/**
 * Language of the app. The app has no language setting of its own, so the selected language is
 * the device's language.
 */
public class MultiLanguage {

    private static final String DEFAULT_LANGUAGE = "en";

    /* ISO 639 code of the device language, e.g. "en" or "ar"; "en" when none is known. */
    public static String getSelectedLanguage(Context context) {
        Locale locale = null;
        if (context != null && context.getResources() != null
                && context.getResources().getConfiguration() != null)
            locale = context.getResources().getConfiguration().locale;
        if (locale == null)
            locale = Locale.getDefault();

        String language = locale.getLanguage();
        if (language == null || language.isEmpty())
            return DEFAULT_LANGUAGE;
        return language;
    }
}
