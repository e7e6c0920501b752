/*
 * Loads the super-app panels (app icons, ads, product suggestions) into shared flows for the UI,
 * and offers paged product search. fireNetworkCalls runs three fetches at once in viewModelScope.
 * Each fetch checks its SuperAppConfigPrefs flag, then either emits Resource.Error("disabled") or
 * forwards repository results into its private MutableSharedFlow. These flows have no replay, so
 * collectors must subscribe before fireNetworkCalls runs or they miss the emissions.
 */
package com.quadarix.super_app_module.presentation.super_app_view

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.productlisting.ProductPager
import app.superapp.Resource
import app.superapp.SuperAppRepository
import app.superapp.filterAdsByInstalledPackages
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.data.models.AllAdsResponse
import com.quadarix.super_app_module.data.models.App
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.data.models.SuggestionResponse
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SuperAppViewModel(private val repository: SuperAppRepository) : ViewModel() {

    private val allAppsFlow = MutableSharedFlow<Resource<List<App>>>()
    val allAppsState: SharedFlow<Resource<List<App>>> = allAppsFlow.asSharedFlow()

    private val suggestionsFlow = MutableSharedFlow<Resource<SuggestionResponse>>()
    val suggestionsState: SharedFlow<Resource<SuggestionResponse>> = suggestionsFlow.asSharedFlow()

    private val adsFlow = MutableSharedFlow<Resource<AllAdsResponse>>()
    /**
     * For Success results, the ads list is replaced in place with the filterAdsByInstalledPackages
     * output before it reaches the collector. Loading and Error values pass through unchanged.
     */
    val adsState: Flow<Resource<AllAdsResponse>> = adsFlow.asSharedFlow().map {
        if (it is Resource.Success) {
            it.data.ads = it.data.ads.filterAdsByInstalledPackages()
        }
        it
    }

    fun searchProducts(searchTerm: String?, detectedIntent: DetectedIntent?): Flow<PagingData<Product>> {
        // With no detected intent, a DetectedIntent is built whose only entry is the search term.
        // A null searchTerm in that case throws NullPointerException.
        val searchIntent = detectedIntent ?: DetectedIntent(
            null, null,
            listOf(searchTerm!!)
        )
        // cachedIn keeps loaded pages in viewModelScope, so a re-collecting UI reuses them until
        // the view model is cleared. Each call still builds a new pager.
        return ProductPager().fetchProducts(repository, searchIntent)
            .map { pagingData ->
                pagingData.map {
                    it
                }
            }.cachedIn(viewModelScope)
    }

    fun fireNetworkCalls() {
        viewModelScope.launch {
            val deferredAllApps = async {
                if (!SuperAppConfigPrefs.getIsIconPanelEnabled()) {
                    allAppsFlow.emit(Resource.Error("disabled"))
                } else {
                    repository.fetchApps()
                        .catch { e ->
                            e.printStackTrace()
                            // A failing fetch becomes an Error carrying the exception message, or
                            // an empty string if it has none. The apps stream then ends.
                            allAppsFlow.emit(Resource.Error(e.message.orEmpty(), null))
                        }
                        .map { apps -> Resource.Success(apps) }
                        .collectLatest { result -> allAppsFlow.emit(result) }
                }
            }

            val deferredAds = async {
                if (!SuperAppConfigPrefs.getIsAdsEnabled()) {
                    adsFlow.emit(Resource.Error("disabled"))
                } else {
                    repository.fetchAllAds().collectLatest { result -> adsFlow.emit(result) }
                }
            }

            // Loading is emitted when either the ads or the product panel is enabled. With ads on
            // and products off, collectors see Loading and then Error("disabled").
            if (SuperAppConfigPrefs.getIsAdsEnabled() || SuperAppConfigPrefs.getIsProductPanelEnabled()) {
                BLog.d("Rawlin", "vm Loading")
                suggestionsFlow.emit(Resource.Loading())
            }
            val deferredAllSuggestions = async {
                if (!SuperAppConfigPrefs.getIsProductPanelEnabled()) {
                    suggestionsFlow.emit(Resource.Error("disabled"))
                } else {
                    repository.fetchSuggestions().collectLatest { resource ->
                        suggestionsFlow.emit(resource)
                    }
                }
            }

            // The fetches run concurrently. These awaits only let the outer coroutine finish once
            // all three streams are done.
            deferredAllApps.await()
            deferredAds.await()
            deferredAllSuggestions.await()
        }
    }
}
