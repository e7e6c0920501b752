/*
 * Reads and rewrites a Context's configuration for locale and night mode, and picks values from
 * maps keyed by locale or by light/dark theme. The changeLocale and changeTheme extensions each
 * build a Modifier, set one field and call modify(). modify() copies the current Configuration,
 * applies the fields that were set, and returns a new configuration context. If a theme was set,
 * that context is wrapped with the theme.
 */
package com.quadarix.bobblesdk.core.utils

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import java.util.Locale

object ContextUtils {

    fun getLanguage(context: Context): String {
        return getLocale(context).language
    }

    fun Context.changeLocale(locale: String): Context {
        return Modifier(this).updateLocale(locale.toLocale() ?: Locale.ENGLISH).modify()
    }

    /**
     * Entries are scanned in map order, and the first key that matches either the full locale
     * string (e.g. "en_US") or only the language ("en") wins, ignoring case. With keys "en" then
     * "en_US", the value for "en" is returned.
     */
    fun <T> Map<String, T>.resolveLocale(context: Context): T? {
        val locale = getLocale(context)
        for ((key, value) in this) {
            if (key.equals(locale.toString(),ignoreCase = true)) return value
            if (key.equals(locale.language,ignoreCase = true)) return value
        }
        // When nothing matches, the lookup falls back to "default", then "en", and returns null if
        // neither key exists.
        return this["default"] ?: this["en"]
    }

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    fun isOrientationPortrait(context: Context) = context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE

    @JvmStatic
    fun isDarkMode(context: Context) = (context.resources.configuration.uiMode
            and android.content.res.Configuration.UI_MODE_NIGHT_MASK == android.content.res.Configuration.UI_MODE_NIGHT_YES)

    fun<T> Map<String, T>.resolveTheme(context: Context): T? {
        // In dark mode with no "dark" key, the lookup falls back to "light", then "default".
        return this[if(isDarkMode(context)) "dark" else "light"] ?: this["light"] ?: this["default"]
    }

    fun<T> Map<String, T>.resolveTheme(isDarkMode: Boolean): T? {
        return this[if(isDarkMode) "dark" else "light"] ?: this["light"] ?: this["default"]
    }

    fun Context.changeLocale(locale: Locale): Context {
        return Modifier(this).updateLocale(locale).modify()
    }

    fun Context.changeTheme(isDarkTheme: Boolean): Context {
        return Modifier(this).updateUiMode(isDarkTheme).modify()
    }

    fun getLocale(context: Context): Locale {
        return context.resources.configuration.locale ?: Locale.getDefault()
    }

    class Modifier(private val context: Context) {

        private var theme: Int? = null

        private var locale: Locale? = null

        private var nightMode: Boolean? = null

        fun updateTheme(theme: Int): Modifier {
            this.theme = theme
            return this
        }

        fun updateLocale(locale: Locale): Modifier {
            this.locale = locale
            return this
        }

        fun updateUiMode(nightMode: Boolean): Modifier {
            this.nightMode = nightMode
            return this
        }

        fun modify(): Context {
            val config = Configuration(context.resources.configuration)
            nightMode?.let {
                // Only the night bits are cleared and replaced with yes or no, so the other uiMode
                // bits stay intact.
                config.uiMode = (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or (if(it) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO)
            }
            // Without an explicit locale, the context's current locale is set again on the copied
            // configuration.
            locale?.let {
                config.setLocale(it)
            } ?: run {
                config.setLocale(context.resources.configuration.locale)
            }

            val ctx = context.createConfigurationContext(config)
            // The themed wrapper is returned only when updateTheme was called. Otherwise the plain
            // configuration context is returned.
            theme?.let {
                return ContextThemeWrapper(ctx, it)
            }
            return ctx
        }
    }
}
