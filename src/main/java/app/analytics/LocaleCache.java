/*
 * Keeps one shared language string so that repeated lookups while English is active reuse a single
 * merged value. Both getters read a language code. When it is English they return the cached
 * string, or build it once with appendMergedLanguages and store it. Any other code clears the
 * cache. The two getters share the one locale field, so a value cached by either is returned by
 * both. Method-level synchronization guards that field.
 */
package app.analytics;

import app.language.LanguageLayoutUtils;
import app.util.ConditionUtils;

public class LocaleCache {

    // Should Be a Singleton
    private static LocaleCache instance;
    /**
     * Null until an English lookup caches the merged string, and reset to null whenever a
     * non-English code is seen.
     */
    private String locale;

    private LocaleCache() {
        locale = null;
    }

    /**
     * Creation happens under the class lock, so concurrent first calls still produce exactly one
     * instance.
     */
    public static LocaleCache getInstance() {
        synchronized (LocaleCache.class) {
            if (instance == null) {
                instance = new LocaleCache();
            }
            return instance;
        }

    }

    public synchronized String getLanguage() {
        String language;
        language = LanguageLayoutUtils.getCurrentLanguageCode();
        // This is a prefix test, so any code starting with "en" takes the cached path and returns
        // the same stored string.
        if (language.startsWith("en")) {
            if (ConditionUtils.isNotNull(locale)) {
                return locale;
            } else {
                language = LanguageLayoutUtils.appendMergedLanguages(language);
                locale = language;
            }
        } else {
            locale = null;
        }
        return language;
    }

    public synchronized String getDefaultLanguage() {
        // Falls back to "en" when the default code is null, and again below when it is blank, so
        // the equals test never sees null.
        String language = "en";
        if (LanguageLayoutUtils.getDefaultLanguageCode() != null) {
            language = LanguageLayoutUtils.getDefaultLanguageCode();
        }
        if (ConditionUtils.isBlank(language)) {
            language = "en";
        }

        // This is an exact match, unlike the prefix test in getLanguage, so a default such as
        // "en_US" clears the cache instead of using it.
        if (language.equals("en")) {
            if (ConditionUtils.isNotNull(locale)) {
                return locale;
            } else {
                language = LanguageLayoutUtils.appendMergedLanguages(language);
                locale = language;
            }
        } else {
            locale = null;
        }
        return language;
    }
}
