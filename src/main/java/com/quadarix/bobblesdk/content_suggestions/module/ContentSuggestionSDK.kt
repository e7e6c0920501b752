/*
 * Module entry point that the core SDK sets up through initialise and later passes server config
 * to through handleUserConfig. Initialisation stores the app context, sorts the device into a RAM
 * class and builds this module's Moshi instance. Other code reads deviceType and moshi, so
 * initialise must run first, or these lateinit fields throw when accessed.
 */
package com.quadarix.bobblesdk.content_suggestions.module

import android.content.Context
import androidx.annotation.Keep
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.content_suggestions.api.JSONObjectAdapter
import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ContentStyle
import com.quadarix.bobblesdk.content_suggestions.data.remote.model.ContentType
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.interfaces.BobbleModule
import com.quadarix.bobblesdk.core.utils.GeneralUtils
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

@Keep
object ContentSuggestionSDK : BobbleModule() {

    lateinit var applicationContext: Context
    internal lateinit var deviceType: GeneralUtils.DeviceType
    lateinit var moshi : Moshi


    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        // Keeps the application context rather than the caller's, so this singleton does not hold
        // an Activity passed in.
        this.applicationContext = applicationContext.applicationContext
        deviceType = GeneralUtils.totalRamMemorySize(this.applicationContext)
        // Builds on the core Moshi and decodes ContentType by its "type" field, picking the
        // subtype whose ContentStyle string matches. Factories added here are consulted before the
        // reflective Kotlin factory.
        moshi = BobbleCoreSDK.moshi.newBuilder()
            .add(
                PolymorphicJsonAdapterFactory
                    .of(ContentType::class.java, "type")
                    .withSubtype(ContentType.PopTextContent::class.java, ContentStyle.POP_TEXT.toString())
                    .withSubtype(ContentType.BigmojiContent::class.java, ContentStyle.BIGMOJI.toString())
                    .withSubtype(ContentType.SmtickerContent::class.java , ContentStyle.STICKER.toString())
                    .withSubtype(ContentType.MovieGifContent::class.java , ContentStyle.MOVIE_GIFS.toString())
            )
            .add(JSONObjectAdapter)
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    /**
     * Config handling is passed on to DrawerConfigParser.applySettings.
     */
    override fun handleUserConfig(response: JSONObject) {
        DrawerConfigParser.applySettings(response)
    }

    override val codeName: String
        get() = "content-suggestions"
}
