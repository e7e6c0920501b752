/*
 * Registers the content UI module under the code name "content_ui", keeps the application context
 * passed to initialise, and launches the sticker store activity. initialise must run before
 * fileProviderAuthority is read, or the lateinit context throws.
 */
package com.quadarix.bobblesdk.content.ui.sdk

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.quadarix.bobblesdk.content.ui.activities.BobbleStoreActivity
import com.quadarix.bobblesdk.content.ui.activities.LocaleAwareActivity
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.bobblesdk.core.utils.ContextUtils

@Keep
object BobbleContentUiSDK : BobbleModule() {

    override val codeName = "content_ui"

    lateinit var applicationContext: Context

    /**
     * The authority is derived from the package name, so com.example.app gives
     * com.example.app.bobble.content.ui.fileprovider.
     */
    val fileProviderAuthority: String get() = "${applicationContext.packageName}.bobble.content.ui.fileprovider"

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        this.applicationContext = applicationContext
    }

    fun openBobbleStore(context: Context) {
        val currentLocale = ContextUtils.getLocale(context)
        // The locale is set before the activity starts.
        LocaleAwareActivity.setLocale(currentLocale.toString())
        val intent = Intent(context, BobbleStoreActivity::class.java)
        // A non-Activity context has no task to join, so Android needs NEW_TASK, and CLEAR_TASK
        // also empties the task the activity starts in.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        context.startActivity(intent)
    }
}
