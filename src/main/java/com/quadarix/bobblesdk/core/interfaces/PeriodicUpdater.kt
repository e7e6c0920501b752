/*
 * Runs a throttled job keyed by id. update launches on the application scope and checks the
 * network and canProceed. It calls onUpdate when forced, or once the interval since the time
 * stored in BobbleCorePrefs has passed.
 */
package com.quadarix.bobblesdk.core.interfaces

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.prefs.BobbleCorePrefs
import com.quadarix.bobblesdk.core.utils.NetworkUtil
import kotlinx.coroutines.launch

abstract class PeriodicUpdater {

    /**
     * Blocks overlapping runs and stays true until registerSuccess or registerFailure is called,
     * so skipping both blocks every later update.
     */
    private var isUpdateOnGoing = false

    abstract suspend fun getTimeIntervalInMillis(): Long

    abstract val id: String

    private val lastCalledTime: Long
        get() = BobbleCorePrefs.getLastCalledTime(id)

    open suspend fun canProceed(): Boolean {
        return true
    }

    open fun requiresInternet(): Boolean {
        return true
    }

    open fun bypassForce(): Boolean {
        return false
    }

    abstract suspend fun onUpdate()

    fun update(force: Boolean) {
        BobbleCoreSDK.applicationScope.launch {
            val lastCalledTime = lastCalledTime
            val interval = getTimeIntervalInMillis()
            if (requiresInternet() && !NetworkUtil.isInternetConnected(BobbleCoreSDK.applicationContext)) {
                return@launch
            }

            if (!canProceed()) {
                return@launch
            }

            // bypassForce returning true makes force ignored. With a 1 h interval, a call 30 min
            // after the stored time runs only if forced.
            if ((!bypassForce() && force) || System.currentTimeMillis() - lastCalledTime > interval) {
                if (isUpdateOnGoing) {
                    return@launch
                }
                isUpdateOnGoing = true
                onUpdate()
            }
        }
    }


    /**
     * Both outcomes stamp the current time, so after a failure the job waits a full interval
     * before retrying unless forced.
     */
    fun registerFailure() {
        isUpdateOnGoing = false
        BobbleCorePrefs.putLastCalledTime(id, System.currentTimeMillis())
    }

    fun registerSuccess() {
        isUpdateOnGoing = false
        BobbleCorePrefs.putLastCalledTime(id, System.currentTimeMillis())
    }

}
