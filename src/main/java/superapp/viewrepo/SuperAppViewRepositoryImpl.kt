/*
 * Supplies super-app data as cold flows: stored apps filtered by expiry and installed packages,
 * suggested products requested with default categories, and ads from the server. Each flow body
 * runs on the injected dispatcher through flowOn, so the work starts when the flow is collected,
 * not when the suspend function returns. Products are fetched directly, outside any flow or
 * safe-call wrapper, so callers handle the raw Retrofit response.
 */
package superapp.viewrepo

import app.network.ApiClientProvider
import app.superapp.Resource
import app.superapp.SuperAppRepository
import app.superapp.filterAppsByInstalledPackages
import app.superapp.filterUnexpiredApps
import app.superapp.makeSafeApiCall
import app.superapp.parseDetectedIntents
import com.quadarix.super_app_module.data.models.AllAdsResponse
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.ProductsResponse
import com.quadarix.super_app_module.data.models.SuggestedProductsPostBody
import com.quadarix.super_app_module.data.models.SuggestionResponse
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

class SuperAppViewRepositoryImpl(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : SuperAppRepository {

    /**
     * Exposes the store's flow as is, with none of the filtering or dispatcher switching that
     * fetchApps applies.
     */
    suspend fun getAppsFlow(): Flow<List<App>> = BobbleSuperAppsStore.appsFlow

    override suspend fun fetchApps(): Flow<List<App>> {
        return flow {
            // Expired apps are dropped first, then those whose packages are not installed; each
            // collection emits one list.
            emit(BobbleSuperAppsStore.getApps().filterUnexpiredApps().filterAppsByInstalledPackages())
        }.flowOn(dispatcher)
    }

    override suspend fun fetchSuggestions(): Flow<Resource<SuggestionResponse>> {
        return flow {
            // Default categories from prefs are parsed into the request body, and the call is
            // wrapped so its outcome arrives as a Resource.
            emit(makeSafeApiCall {  ApiClientProvider.getApiService().getSuggestedProducts(
                SuggestedProductsPostBody(
                    parseDetectedIntents(SuperAppConfigPrefs.getDefaultCategories())
                )
            )})
        }.flowOn(dispatcher)
    }

    override suspend fun fetchAllAds(): Flow<Resource<AllAdsResponse>> {
        return flow {
            val allAdsResponse = makeSafeApiCall {
                ApiClientProvider.getApiService().getAllAds()
            }
            // Keep only the persisted ads that are still returned by the server
            allAdsResponse.data?.ads?.let { ads ->
                SuperAppConfigPrefs.retainAdsToPersist(ads.map { it.id.toString() })
            }
            // Pruning runs before emitting and only when the response has an ads list; a null data
            // or ads field leaves persisted ads untouched.
            emit(allAdsResponse)
        }.flowOn(dispatcher)
    }

    /**
     * Runs in the caller's coroutine context, not on the injected dispatcher.
     */
    override suspend fun fetchProducts(page: Int, limit: Int, detectedIntents: DetectedIntent): Response<ProductsResponse> {
        return ApiClientProvider.getApiService().getProducts(page, limit, detectedIntents)
    }
}
