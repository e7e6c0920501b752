package com.android.inputmethod.latin.utils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Locales from the strings the keyboard stores them as ("en_US", "hi", "pt_BR").
 */
public final class LocaleUtils {
    private static final HashMap<String, Locale> sLocaleCache = new HashMap<>();

    private LocaleUtils() {
    }

    /** The locale for a string of the form language[_country[_variant]]; null gives null. */
    public static Locale constructLocaleFromString(final String localeStr) {
        if (localeStr == null) {
            return null;
        }
        synchronized (sLocaleCache) {
            Locale retval = sLocaleCache.get(localeStr);
            if (retval != null) {
                return retval;
            }
            final String[] localeParams = localeStr.split("_", 3);
            if (localeParams.length == 1) {
                retval = new Locale(localeParams[0]);
            } else if (localeParams.length == 2) {
                retval = new Locale(localeParams[0], localeParams[1]);
            } else {
                retval = new Locale(localeParams[0], localeParams[1], localeParams[2]);
            }
            sLocaleCache.put(localeStr, retval);
            return retval;
        }
    }
}
