/*
 * Registers the movie GIF content module. initialise stores the application context and builds a
 * Moshi instance with Kotlin reflection support, which getMovieGifFromJson then uses to parse JSON
 * into MovieGifContentData and wrap it as Content through MovieGifContentProcessor. initialise
 * must run before getMovieGifFromJson or fileProviderAuthority, because both read lateinit fields
 * that throw if they were never set. cleanCache prunes the sharing folder under rootDir on a
 * background coroutine.
 */
package com.quadarix.bobblesdk.moviegif.sdk

import android.content.Context
import androidx.annotation.Keep
import com.squareup.moshi.Moshi
import com.quadarix.bobblesdk.content_core.interfaces.Content
import com.quadarix.bobblesdk.content_core.interfaces.ContentModule
import com.quadarix.bobblesdk.content_core.interfaces.ContentRenderer
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.config.BobbleCoreConfig
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.bobblesdk.moviegif.MovieGifRendering
import com.quadarix.bobblesdk.moviegif.data.dto.MovieGifContentData
import com.quadarix.bobblesdk.moviegif.process.MovieGifContentProcessor
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Keep
object MovieGifSDK : ContentModule() {
    val contentName = "movieGif"

    lateinit var applicationContext: Context

    lateinit var moshi: Moshi
    override fun initialise(applicationContext: Context, config: BobbleCoreConfig) {
        // Keeps the application-level context rather than the one passed in, so this singleton
        // never holds an Activity or other short-lived context.
        MovieGifSDK.applicationContext = applicationContext.applicationContext
        // Builds on the core SDK's Moshi so its registered adapters still apply, and adds the
        // reflection factory so Kotlin classes can be parsed.
        moshi = BobbleCoreSDK.moshi.newBuilder().add(KotlinJsonAdapterFactory()).build()
    }

    override val codeName: String
        get() = "movieGifs"

    override fun newContentRenderingInstance(): ContentRenderer = MovieGifRendering()

    // Removes shared files that are older than 10 minutes
    override fun cleanCache() {
        BobbleCoreSDK.applicationScope.launch {
            withContext(Dispatchers.IO) {
                FileUtil.delete(FileUtil.join(rootDir, "sharing")) {
                    // Example: a file last modified 11 minutes ago gives 660000 ms, which is at
                    // least 600000 ms, so it is deleted.
                    System.currentTimeMillis() - it.lastModified() >= TimeUnit.MINUTES.toMillis(
                        10
                    )
                }
            }
        }
    }

    suspend fun getMovieGif(){

    }

    suspend fun getMovieGifFromJson(json: String): Result<Content> {
        val response =
            moshi.adapter(MovieGifContentData::class.java).fromJson(json)
        // A JSON null literal makes the adapter return null, which is reported as a failure here;
        // malformed JSON throws from fromJson instead of reaching this check.
        if (response==null){
            return Result.failure(Exception("Something went wrong"))
        }else{
            val processor= MovieGifContentProcessor()
            return Result.success(processor.mapToContent(response))
        }
    }



    /**
     * Built from the host app's package name, so each host app gets a distinct authority; it reads
     * applicationContext, so initialise must run first.
     */
    val fileProviderAuthority: String
        get() = applicationContext.packageName + ".bobble.movieGifs.fileprovider"
}
