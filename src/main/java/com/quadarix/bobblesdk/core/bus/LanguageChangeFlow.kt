/*
 * Sends a Boolean to the collectors of one shared flow, and onReactedToLogin emits it from a
 * coroutine on the SDK application scope.
 */
package com.quadarix.bobblesdk.core.bus

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

object LanguageChangeFlow {

    private val _events = MutableSharedFlow<Boolean>()

    private val events: SharedFlow<Boolean> = _events.asSharedFlow()

    fun getEvents(): SharedFlow<Boolean> = events

    fun onReactedToLogin(languageLocalChanged: Boolean) {
        try {
            // With no replay, only collectors that are active at emit time receive the value.
            BobbleCoreSDK.applicationScope.launch {
                _events.emit(languageLocalChanged)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
