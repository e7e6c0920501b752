/*
 * Returns a context modified to the "mr" locale, or null when given null. JvmName sets the Java
 * class name to MarathiLocale.
 */
@file:JvmName("MarathiLocale")

package app.util

import android.content.Context
import com.android.inputmethod.latin.utils.LocaleUtils
import com.quadarix.bobblesdk.core.utils.ContextUtils

fun applyMarathiLocale(context: Context?): Context? {
    var mContext: Context? = null

    context?.let {
        mContext = ContextUtils.Modifier(it)
            .updateLocale(LocaleUtils.constructLocaleFromString("mr"))
            .modify()
    }

    return mContext
}
