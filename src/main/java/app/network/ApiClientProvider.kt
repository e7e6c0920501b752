/*
 * Builds one OkHttpClient on first access, with a 2 MiB disk cache (1024 × 1024 × 2 = 2,097,152
 * bytes) in a "network" folder under the SDK cache directory and a Chucker interceptor, then
 * derives two Retrofit instances from it. The base instance adds ApiParamsInterceptor and backs
 * the single ApiService returned by getApiService. The caching instance stops following redirects,
 * adds CachingControlInterceptor and registers the RxJava2 adapter that fetchUrl needs.
 * SuperAppSDK and BobbleCoreSDK must be ready before first access, because init reads their cache
 * directory, context, Moshi instance and base URL.
 */
package app.network

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.CachingControlInterceptor
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.super_app_module.SuperAppSDK

import com.chuckerteam.chucker.api.ChuckerInterceptor

import io.reactivex.Single

import java.io.File

import okhttp3.Cache
import okhttp3.OkHttpClient

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

object ApiClientProvider {

    private val okHttpClient: OkHttpClient
    private val baseRetrofit: Retrofit
    private val cachingRetrofit: Retrofit

    private val apiService: ApiService

    init {
        val cacheDirPath = FileUtil.join(SuperAppSDK.cacheDir, "network")
        okHttpClient = OkHttpClient.Builder()
            .cache(Cache(File(cacheDirPath), 1024L * 1024L * 2))
            .addInterceptor(ChuckerInterceptor(SuperAppSDK.applicationContext))
            .build()

        baseRetrofit = Retrofit.Builder()
            .baseUrl(BobbleCoreSDK.crossAppInterface.baseUrlWithoutVersion() + "/")
            .client(okHttpClient.newBuilder().addInterceptor(ApiParamsInterceptor()).build())
            .addConverterFactory(MoshiConverterFactory.create(SuperAppSDK.moshi))
            .build()

        cachingRetrofit = Retrofit.Builder()
            .baseUrl(BobbleCoreSDK.crossAppInterface.baseUrlWithoutVersion() + "/")
            .client(
                okHttpClient.newBuilder()
                    .followRedirects(false)
                    .addInterceptor(CachingControlInterceptor())
                    .build()
            )
            .addConverterFactory(MoshiConverterFactory.create(SuperAppSDK.moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()

        apiService = baseRetrofit.create(ApiService::class.java)
    }

    fun fetchUrl(url: String): Single<Response<Unit>> {
        return cachingRetrofit.create(ApiService::class.java).fetchUrl(url)
    }

    fun getApiService(): ApiService {
        return apiService
    }
}
