/*
 * Picks the WhatsApp icon: it waits for a package name, tries that installed app's own icon, and
 * otherwise returns the bundled drawable.
 */
package com.quadarix.smart_suggestions.presentation

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.smart_suggestions.R

internal suspend fun whatsAppIconDrawable(view: QuickSearchView): Drawable? {
    // Suspends until the deferred name is ready; a null name goes straight to the bundled icon.
    val packageName = view.deferredText.await()
    if (packageName != null) {
        try {
            val drawable: Drawable? = view.context.packageManager.getPackageInfo(
                packageName,
                0
            ).applicationInfo.loadIcon(
                view.context.packageManager
            )
            if (drawable != null) {
                return drawable
            }
        } catch (e: Exception) {
            // Any failure, such as an uninstalled package, is logged rather than thrown, so the
            // fallback still runs.
            BLog.printStackTrace(e)
        }
    }
    // Fall back to the bundled WhatsApp icon
    return ContextCompat.getDrawable(
        view.context,
        R.drawable.smart_suggeston_whatsapp
    )
}
