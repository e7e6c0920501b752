package app.network

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.CachingControlInterceptor
import com.quadarix.bobblesdk.core.utils.FileUtil
import com.quadarix.super_app_module.SuperAppSDK

import fm.c_2
import fm.x_2

import io.reactivex.w_2

import java.io.File

import ni.y_2

import retrofit2.Response
import retrofit2.Retrofit

import zn.h_2

/**
 * Every client below is built eagerly the first time the object is accessed. SuperAppSDK and
 * BobbleCoreSDK must be ready by then.
 */
object ApiClientProvider {

    private val okHttpClient: x_2
    private val baseRetrofit: Retrofit
    private val cachingRetrofit: Retrofit

    private val apiService: ApiService

    init {
        val cacheDirPath = FileUtil.join(SuperAppSDK.cacheDir, "network")
        // 1024L * 1024L * 2 = 2,097,152, tied to the "network" folder under SuperAppSDK.cacheDir.
        okHttpClient = x_2.b_2()
            .d(c_2(File(cacheDirPath), 1024L * 1024L * 2))
            .a(b5.b_2(SuperAppSDK.applicationContext))
            .c()

        baseRetrofit = Retrofit.Builder()
            .baseUrl(BobbleCoreSDK.crossAppInterface.baseUrlWithoutVersion() + "/")
            .client(okHttpClient.v().a(ApiParamsInterceptor()).c())
            .addConverterFactory(bo.a_2.a(SuperAppSDK.moshi))
            .build()

        cachingRetrofit = Retrofit.Builder()
            .baseUrl(BobbleCoreSDK.crossAppInterface.baseUrlWithoutVersion() + "/")
            .client(
                okHttpClient.v()
                    .g(false)
                    .a(CachingControlInterceptor())
                    .c()
            )
            .addConverterFactory(bo.a_2.a(SuperAppSDK.moshi))
            .addCallAdapterFactory(h_2.a())
            .build()

        apiService = baseRetrofit.create(ApiService::class.java)
    }

    fun fetchUrl(url: String): w_2<Response<y_2>> {
        // A new service proxy is created on every call.
        return cachingRetrofit.create(ApiService::class.java).fetchUrl(url)
    }

    fun getApiService(): ApiService {
        return apiService
    }
}
