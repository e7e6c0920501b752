/*
 * Turns Firebase data collection, Crashlytics collection and Analytics collection on or off
 * together, but only when crashlytics is enabled for the app context. An exception is printed and
 * swallowed, and any toggles applied before it stay in place.
 */
package app.util

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quadarix.bobbleapp.BobbleApp

object AnalyticsConsent {
    fun setAnalyticsEnabled(enabled: Boolean) {
        if (!AppUtils2.isCrashlyticsEnabled(BobbleApp.getInstance().getAppContext())) return
        try {
            FirebaseApp.getInstance()?.setDataCollectionDefaultEnabled(enabled)
            FirebaseCrashlytics.getInstance()?.setCrashlyticsCollectionEnabled(enabled)
            FirebaseAnalytics.getInstance(BobbleApp.getInstance().getAppContext())?.setAnalyticsCollectionEnabled(enabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
