/*
 * Refreshes the stored super-app list on a schedule. onUpdate fetches all apps through
 * makeSafeApiCall and stores them on success. It reports success or failure to the PeriodicUpdater
 * base through registerSuccess or registerFailure. getTimeIntervalInMillis takes the period from
 * the configured cache duration.
 */
package app.superapp

import app.network.ApiClientProvider
import com.quadarix.bobblesdk.core.interfaces.PeriodicUpdater
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import superapp.viewrepo.BobbleSuperAppsStore

object SuperAppUpdater : PeriodicUpdater() {
    override val id: String
        get() = "bobbleSuperApps"

    override suspend fun onUpdate() {
        // launch returns at once, so onUpdate finishes before the fetch does. The outcome is
        // registered later from this coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            when (val response = makeSafeApiCall { ApiClientProvider.getApiService().getAllApps() }) {
                is Resource.Success -> {
                    // A failure while storing counts as a failed update, the same as a failed
                    // request.
                    try {
                        BobbleSuperAppsStore.storeSuperApps(response.data)
                        registerSuccess()
                    } catch (e: Throwable) {
                        BLog.d("onUpdate ${e.message}: ")
                        registerFailure()
                    }
                }

                is Resource.Error -> {
                    BLog.d("onUpdate:${response.message} ")
                    registerFailure()
                }

                is Resource.Loading -> {
                    // Do nothing
                }
            }
        }
    }


    override suspend fun getTimeIntervalInMillis(): Long {
        // The duration is read as seconds. Example: 3600 becomes 3,600,000 ms.
        return (SuperAppConfigPrefs.getCacheDuration() * 1000).toLong()
    }
}
