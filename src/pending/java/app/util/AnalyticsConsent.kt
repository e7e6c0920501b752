package app.util

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quadarix.bobbleapp.BobbleApp

object AnalyticsConsent {
    fun setAnalyticsEnabled(enabled: Boolean) {
        // When Crashlytics is disabled, nothing here changes, including analytics collection.
        if (!AppUtils.isCrashlyticsEnabled(BobbleApp.getInstance().getAppContext())) return
        // A single try block, so an exception from one call skips the calls after it.
        try {
            n9.c_2.h()?.u(enabled)
            FirebaseCrashlytics.getInstance()?.setCrashlyticsCollectionEnabled(enabled)
            FirebaseAnalytics.getInstance(BobbleApp.getInstance().getAppContext())?.setAnalyticsCollectionEnabled(enabled)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
