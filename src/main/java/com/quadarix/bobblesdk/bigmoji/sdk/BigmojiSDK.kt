/*
 * Registers the "bigmoji" content module, which builds Bigmoji content from JSON and hands
 * rendering to BigmojiRendering. initialise must run first: getBigmoji and fileProviderAuthority
 * read the lateinit fields and throw UninitializedPropertyAccessException before it. getBigmoji
 * parses the JSON with Moshi and passes the result to BigmojiGenerator, and user config responses
 * go to BigmojiConfigApplier.
 */
package com.quadarix.bobblesdk.bigmoji.sdk

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.Keep

import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.bigmoji.BigmojiConfigApplier
import com.quadarix.bobblesdk.bigmoji.BigmojiRendering
import com.quadarix.bobblesdk.bigmoji.data.dto.BigmojiContentData
import com.quadarix.bobblesdk.bigmoji.process.BigmojiGenerator
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentModule
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import org.json.JSONObject

@Keep
@SuppressLint("StaticFieldLeak")
object BigmojiSDK : ContentModule() {

    lateinit var applicationContext: Context
    lateinit var moshi: Moshi

    val contentName: String
        get() = "bigmoji"

    override val codeName: String
        get() = "bigmoji"

    override fun newContentRenderingInstance(): ContentRenderer {
        return BigmojiRendering()
    }

    /**
     * Built from the host app's package name, so "com.example" gives
     * "com.example.bobble.bigmoji.fileprovider".
     */
    val fileProviderAuthority: String
        get() = "${applicationContext.packageName}.bobble.bigmoji.fileprovider"

    suspend fun getBigmoji(jsonData: String): Result<Content> {
        // A JSON null yields a null result and so the failure branch; malformed JSON makes Moshi
        // throw instead.
        val bigmojiContentData = moshi.adapter(BigmojiContentData::class.java).fromJson(jsonData)
        return if (bigmojiContentData != null) {
            Result.success(BigmojiGenerator().createBigmojiContent(bigmojiContentData))
        } else {
            Result.failure(Exception("Something went wrong"))
        }
    }

    suspend fun getBigmoji() {

    }

    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        // Keeps only the application context, so this long-lived singleton holds no Activity.
        this.applicationContext = applicationContext.applicationContext
        // newBuilder leaves the core Moshi unchanged; the added factory lets Kotlin classes be
        // read by reflection.
        moshi = BobbleCoreSDK.moshi.newBuilder().add(KotlinJsonAdapterFactory()).build()
    }

    override fun supportsBootAwareMode() = false

    override fun handleUserConfig(response: JSONObject) {
        BigmojiConfigApplier.apply {
            applyResponse(response)
        }
    }
}
