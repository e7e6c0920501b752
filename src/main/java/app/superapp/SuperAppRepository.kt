package app.superapp

import com.quadarix.super_app_module.data.models.AllAdsResponse
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.ProductsResponse
import com.quadarix.super_app_module.data.models.SuggestionResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

/**
 * Repository for fetching data related to super apps.
 */
interface SuperAppRepository {

    suspend fun fetchApps(): Flow<List<App>>


    suspend fun fetchSuggestions(): Flow<Resource<SuggestionResponse>>

    suspend fun fetchAllAds(): Flow<Resource<AllAdsResponse>>

    /**
     * Pages by page and limit; detectedIntents is the request body. It returns the raw Retrofit
     * Response, so callers must check the status code themselves.
     */
    suspend fun fetchProducts(
        page: Int,
        limit: Int,
        detectedIntents: DetectedIntent
    ): Response<ProductsResponse>
}
