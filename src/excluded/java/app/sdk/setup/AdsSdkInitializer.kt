/*
 * Creates an SdkStore from a Context via SdkStoreProvider and holds it privately.
 */
package app.sdk.setup

import android.content.Context
import sdk.SdkStore
import sdk.SdkStoreProvider

object AdsSdkInitializer {

    private lateinit var sdkStore: SdkStore

    @JvmStatic
    fun initialize(context: Context) {
        sdkStore = SdkStoreProvider.create(context)
    }
}
