/*
 * Declares the super-app endpoints as suspend functions that return the raw Response, so callers
 * must check the status and body themselves; fetchUrl takes an arbitrary absolute URL instead of a
 * fixed path.
 */
package app.network

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import com.quadarix.super_app_module.data.models.AllAdsResponse
import com.quadarix.super_app_module.data.models.AllAppsResponse
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.ProductsResponse
import com.quadarix.super_app_module.data.models.SuggestedProductsPostBody
import com.quadarix.super_app_module.data.models.SuggestionResponse

import io.reactivex.Single

import retrofit2.Response

interface ApiService {
    /**
     * A leading slash makes each path resolve from the host root, so any path segment in the
     * provider's base URL is dropped.
     */
    @GET("/v1/superApps/list")
    suspend fun getAllApps(): Response<AllAppsResponse>

    /**
     * page and limit are sent as query parameters, while the detected intents are sent as a JSON
     * body serialized by the Moshi converter.
     */
    @POST("/v1/superApps/products")
    suspend fun getProducts(
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Body detectedIntents: DetectedIntent
    ): Response<ProductsResponse>

    @POST("/v1/superApps/suggestedProducts")
    suspend fun getSuggestedProducts(
        @Body detectedIntents: SuggestedProductsPostBody
    ): Response<SuggestionResponse>

    @GET("/v1/superApps/ads/list")
    suspend fun getAllAds(): Response<AllAdsResponse>

    /**
     * This method is not suspend and returns Single. Call it through ApiClientProvider.fetchUrl,
     * whose Retrofit registers the needed adapter factory.
     */
    @GET
    fun fetchUrl(@Url url: String): Single<Response<Unit>>
}
