/*
 * Periodically refreshes intent definitions through IntentRepository and reports success or
 * failure once that background refresh completes or errors.
 */
package com.quadarix.bobblesdk.intent.singletons

import com.quadarix.bobblesdk.core.executor.BobbleSchedulers
import com.quadarix.bobblesdk.core.interfaces.PeriodicUpdater
import com.quadarix.bobblesdk.intent.data.IntentRepository
import com.quadarix.bobblesdk.intent.prefs.IntentPrefs

object IntentDefinitionUpdater : PeriodicUpdater() {

    override suspend fun onUpdate() {
        if (IntentPrefs.isEnabled) {
            IntentRepository.refreshIntents()
                .subscribeOn(BobbleSchedulers.io())
                .doOnComplete { registerSuccess() }
                .doOnError { registerFailure() }
                .subscribe()
        } else {
            // When the feature is disabled, success is reported without fetching.
            registerSuccess()
        }
    }

    override val id: String
        get() = "intent-definition"

    override suspend fun getTimeIntervalInMillis(): Long {
        // Converts seconds to milliseconds, e.g. 900 becomes 900000.
        return IntentPrefs.apiInterval * 1000
    }
}
