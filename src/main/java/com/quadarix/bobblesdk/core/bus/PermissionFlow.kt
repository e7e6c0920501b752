/*
 * Sends permission results as (PermissionName, PermissionState) pairs to the collectors of one
 * shared flow, and each emit runs in a coroutine on the SDK application scope. A flag set by
 * setIsFromSettingsTrue lets resetAndEmmitMock send one synthetic SETTINGS_PAGE/ACCEPTED event.
 */
package com.quadarix.bobblesdk.core.bus

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.enums.PermissionName
import com.quadarix.bobblesdk.core.enums.PermissionState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object PermissionFlow {

    private val _events = MutableSharedFlow<Pair<PermissionName, PermissionState>>()
    /**
     * setIsFromSettingsTrue sets this flag and resetAndEmmitMock clears it.
     */
    private var isFromSettings = false

    private val events: SharedFlow<Pair<PermissionName, PermissionState>> = _events.asSharedFlow()

    fun getEvents(): SharedFlow<Pair<PermissionName, PermissionState>> = events

    fun onReactedToPermission(
        permissionName: PermissionName,
        permissionState: PermissionState
    ) {
        try {
            BobbleCoreSDK.applicationScope.launch {
                _events.emit(
                    permissionName to permissionState
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resetAndEmmitMock() {
        // The flag is cleared before emitting, so repeated calls send only one event for each time
        // the flag is set.
        if(isFromSettings) {
            isFromSettings = false
            onReactedToPermission(
                PermissionName.SETTINGS_PAGE,
                PermissionState.ACCEPTED
            )
        }
    }

    fun setIsFromSettingsTrue() {
        isFromSettings = true
    }
}
