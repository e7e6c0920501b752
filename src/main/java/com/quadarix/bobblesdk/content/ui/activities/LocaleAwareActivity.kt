/*
 * Applies an optional app-wide locale override to each activity's base context when it attaches.
 * The override is a string kept in the companion object, so setLocale only affects activities that
 * attach after the call.
 */
package com.quadarix.bobblesdk.content.ui.activities

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.quadarix.bobblesdk.core.utils.ContextUtils
import java.util.Locale

public open class LocaleAwareActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val appLocale = localeOverride
        if (appLocale != null) {
            try {
                val wrappedContext = ContextUtils.Modifier(newBase).updateLocale(parseLocale(appLocale)).modify()
                super.attachBaseContext(wrappedContext)
            } catch (ex: Exception) {
                super.attachBaseContext(newBase)
            }
        } else {
            super.attachBaseContext(newBase)
        }
    }

    public open fun parseLocale(localeStr: String): Locale {
        // For example, "pt_BR" gives Locale("pt", "BR"); four or more parts pass the whole string
        // as the language.
        val parts = localeStr.split("_")
        return when (parts.size) {
            1 -> Locale(parts[0])
            2 -> Locale(parts[0], parts[1])
            3 -> Locale(parts[0], parts[1], parts[2])
            else -> Locale(localeStr)
        }
    }

    public companion object {

        private var localeOverride: String? = null

        public fun setLocale(locale: String) {
            localeOverride = locale
        }
    }
}
