/*
 * Builds Retrofit AdsApi services that share one lazily created OkHttp client with a disk cache,
 * derived from BobbleCoreSDK.okHttpClient plus CachingControlInterceptor. The first access to any
 * service builds that client. Two services differ only in base URL, and a third, used by
 * fetchPage, stops at redirects.
 */
package app.ads.config

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.BobbleCallAdapterFactory
import com.quadarix.bobblesdk.core.api.CachingControlInterceptor
import com.quadarix.bobblesdk.core.api.JSONConverterFactory
import com.quadarix.bobblesdk.core.constants.CommonConstants
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.smart_suggestions.DirectAdsSDK
import io.reactivex.Single
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object NetworkServices {
    /**
     * This is evaluated as soon as the object is first touched, so DirectAdsSDK.cacheDir must
     * already be usable then, before any service is used.
     */
    private val networkCachePath = FileUtil.join(DirectAdsSDK.cacheDir, "network")

    val defaultService: AdsApi by lazy {
        // Retrofit tries factories in the order they were added, so JSONConverterFactory gets the
        // first chance at each type and Moshi handles what it declines; likewise
        // BobbleCallAdapterFactory comes before the RxJava2 adapter.
        Retrofit.Builder()
            .baseUrl(BobbleCoreSDK.appController.bobbleBaseUrlWithoutVersion())
            .addCallAdapterFactory(BobbleCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JSONConverterFactory.create())
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(DirectAdsSDK.moshi))
            .build().create(AdsApi::class.java)
    }

    /**
     * The base URL gets a trailing slash, since Retrofit requires base URLs to end in a slash.
     */
    val baseUrlService: AdsApi by lazy {
        Retrofit.Builder()
            .baseUrl("${BobbleCoreSDK.appController.baseUrl()}/")
            .addCallAdapterFactory(BobbleCallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(JSONConverterFactory.create())
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(DirectAdsSDK.moshi))
            .build().create(AdsApi::class.java)
    }

    // Same client, but redirects are not followed
    private val noRedirectService: AdsApi by lazy {
        // newBuilder keeps the shared cache and interceptor, and only redirect following is
        // switched off.
        val client = client.newBuilder()
            .followRedirects(false)
            .build()

        createServiceWith(client)
    }

    /**
     * The disk cache is capped at 3145728 bytes (3 MiB).
     */
    private val client: OkHttpClient by lazy {
        BobbleCoreSDK.okHttpClient.newBuilder()
            .cache(
                Cache(File(networkCachePath), 3145728L)
            )
            .addInterceptor(CachingControlInterceptor())
            .build()
    }

    /**
     * Sends a Chrome user agent and, with redirects off, returns the 3xx response itself rather
     * than its target.
     */
    fun fetchPage(url: String): Single<Response<Unit>> = noRedirectService.fetchUrl(url, CommonConstants.CHROME_USER_AGENT)

    private fun createServiceWith(client: OkHttpClient): AdsApi {
        return Retrofit.Builder().run {
            baseUrl(BobbleCoreSDK.appController.bobbleBaseUrlWithoutVersion())
            client(client)
            addCallAdapterFactory(BobbleCallAdapterFactory.create())
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(JSONConverterFactory.create())
            addConverterFactory(MoshiConverterFactory.create(DirectAdsSDK.moshi))
            build()
        }.create(AdsApi::class.java)
    }
}
