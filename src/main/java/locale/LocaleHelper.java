package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.android.inputmethod.latin.utils.LocaleUtils;
import com.quadarix.bobbleapp.BobbleApp;

import java.util.Locale;

import region.CountryHelper;
import app.util.ConditionUtils;

/**
 * Helper class for applying and storing of user's locale preference.
 */
public class LocaleHelper {

    /**
     * Gets user's locale preference which is stored in prefs.
     *
     * @return language of user
     */
    public static String getStoredLanguage() {
        if (BobbleApp.getInstance() != null) {
            return BobbleApp.getInstance().getPrefs().getLocalePrefs().getLanguage();
        } else {
            return "en";
        }
    }

    /**
     * Saves the user's preferred locale to prefs
     *
     * @param language language tag of locale
     */
    private static void storeLanguage(String language) {
        if (BobbleApp.getInstance() != null) {
            BobbleApp.getInstance().getPrefs().getLocalePrefs().setLanguage(language);
        }
    }

    /**
     * Applies the {@param language} to passed {@param context}.
     *
     * @param context  base context in which locale needs to be applied
     * @param language language tag of locale
     * @return modified context with applied locale
     */
    public static Context applyLocale(Context context, String language) {

        String country = "IN";
        if (ConditionUtils.isBlank(country)) {
            country = CountryHelper.INSTANCE.getCountryCode(context);
        }

        // A bare language gets the country appended, so "hi" becomes "hi_IN", while "en_US" is
        // kept. The stored value carries the suffix, so a later applyStoredLocale adds nothing. A
        // null language throws here.
        if (!language.contains("_")) {
            language += "_" + country;
        }
        storeLanguage(language);
        return createLocaleContext(context, language);
    }

    private static Context createLocaleContext(Context context, String language) {
        Locale locale = LocaleUtils.constructLocaleFromString(language);
        // Changes the process-wide default locale, not just the returned context.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the passed context's resources keep their own configuration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Applies user's stored locale to {@param context}.
     *
     * @param context base context in which stored locale needs to be applied
     * @return context with user's preferred locale
     */
    public static Context applyStoredLocale(Context context) {
        return LocaleHelper.applyLocale(context, getStoredLanguage());
    }
}
