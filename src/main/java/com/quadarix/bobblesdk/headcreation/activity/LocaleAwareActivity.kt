package com.quadarix.bobblesdk.headcreation.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.core.utils.ContextUtils
import java.util.Locale

/**
 * LocaleAwareActivity
 *
 * Base activity that applies the [Locale] set through [setCurrentLocale] to its base context.
 */
open class LocaleAwareActivity : AppCompatActivity() {

    /**
     * The locale is applied only when an activity attaches, so activities already running keep
     * their old locale after setCurrentLocale.
     */
    override fun attachBaseContext(newBase: Context) {
        currentLocale?.let {
            try {
                super.attachBaseContext(
                        ContextUtils
                                .Modifier(newBase)
                                .updateLocale(parseLocale(it))
                                .modify()
                )
            } catch (e: Exception) {
                // If building the localized context throws, the activity attaches with the
                // unmodified context instead.
                super.attachBaseContext(newBase)
            }
        } ?: run { super.attachBaseContext(newBase) }
    }

    companion object {

        /**
         * Held in the companion, so one value is shared by every LocaleAwareActivity subclass.
         */
        private var currentLocale: String? = null

        /**
         * Sets the locale applied to activities attached afterwards.
         */
        fun setCurrentLocale(locale: String?) {
            currentLocale = locale
        }

    }

    /**
     * Parse a string into a [Locale] object, splitting language, country and variant on "_".
     *
     * @return [Locale] object.
     */
    open fun parseLocale(localeStr: String): Locale {
        // For example "en_US" gives Locale("en", "US"). More than three parts pass the whole
        // string as the language.
        val parts = localeStr.split("_").toTypedArray()
        return when {
            parts.size == 1 -> Locale(parts[0])
            parts.size == 2 -> Locale(parts[0], parts[1])
            parts.size == 3 -> Locale(parts[0], parts[1], parts[2])
            else -> Locale(localeStr)
        }
    }


}
