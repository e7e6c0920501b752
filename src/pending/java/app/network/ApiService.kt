package app.network

import app.annotations.f_2
import app.annotations.o_2

import com.quadarix.super_app_module.data.models.AllAdsResponse
import com.quadarix.super_app_module.data.models.AllAppsResponse
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.ProductsResponse
import com.quadarix.super_app_module.data.models.SuggestedProductsPostBody
import com.quadarix.super_app_module.data.models.SuggestionResponse

import io.reactivex.w_2

import ni.y_2

import retrofit2.Response

/**
 * Suspend methods return Response, so non-2xx replies arrive as values rather than exceptions.
 * Check isSuccessful. Paths starting with "/" resolve from the host root.
 */
interface ApiService {
    @f_2("/v1/superApps/list")
    suspend fun getAllApps(): Response<AllAppsResponse>

    /**
     * page and limit are sent as given, with no range check.
     */
    @o_2("/v1/superApps/products")
    suspend fun getProducts(
        @co.t_2("page") page: Int,
        @co.t_2("limit") limit: Int,
        @co.a_2 detectedIntents: DetectedIntent
    ): Response<ProductsResponse>

    @o_2("/v1/superApps/suggestedProducts")
    suspend fun getSuggestedProducts(
        @co.a_2 detectedIntents: SuggestedProductsPostBody
    ): Response<SuggestionResponse>

    @f_2("/v1/superApps/ads/list")
    suspend fun getAllAds(): Response<AllAdsResponse>

    /**
     * This method is not suspend and returns w_2. Call it through ApiClientProvider.fetchUrl,
     * whose Retrofit registers the needed adapter factory.
     */
    @f_2
    fun fetchUrl(@co.y_2 url: String): w_2<Response<y_2>>
}
