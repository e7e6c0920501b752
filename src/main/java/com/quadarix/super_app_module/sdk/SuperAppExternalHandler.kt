/*
 * Callbacks the host supplies so the action handler can open the super-app view, share or search
 * location, and read the editor field id.
 */
package com.quadarix.super_app_module.sdk

import com.quadarix.super_app_module.data.models.Action
import com.quadarix.super_app_module.data.models.DetectedIntent

abstract class SuperAppExternalHandler() {
    abstract fun openSuperAppView(intent: DetectedIntent)
    abstract fun shareCurrentLocation()
    abstract fun openLocationSearchView(partnerId: Int?, superAppAction: Action, flow: String?, locationSearchListener: LocationSearchActionListener)
    abstract fun getFieldId(): Int
}
