/*
 * Registers the native API module with the core SDK: initialise stores the application context and
 * starts the native BobbleAPI, logging any exception instead of rethrowing it. The same object
 * also provides head processors.
 */
package com.quadarix.bobbleapp.nativeapi.sdk

import android.content.Context
import androidx.annotation.Keep
import com.quadarix.bobbleapp.nativeapi.api.BobbleAPI
import com.quadarix.bobblesdk.content_core.interfaces.bobble_native_api.HeadProcessor
import com.quadarix.bobblesdk.content_core.interfaces.bobble_native_api.HeadProcessorProvider
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.interfaces.BobbleModule

@Keep
object BobbleNativeApiSDK : BobbleModule(), HeadProcessorProvider {
    /**
     * Simple class name of this object, used as the log tag when initialisation fails.
     */
    private val TAG = javaClass.simpleName
    /**
     * Set only by initialise; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    override fun initialise(
        applicationContext: Context,
        config: BobbleCoreConfig,
    ) {
        this.applicationContext = applicationContext
        try {
            val bobbleAPI = BobbleAPI(applicationContext)
            bobbleAPI.init()
        } catch (ex: Exception) {
            ex.printStackTrace()
            BobbleCoreSDK.logException(TAG, ex)
        }
    }

    override val codeName: String
        get() = "bobble_native_api"

    /**
     * Builds a new NativeHeadProcessorImplementation on every read, so callers never share one
     * instance.
     */
    override val headProcessor: HeadProcessor
        get() = NativeHeadProcessorImplementation()
}
