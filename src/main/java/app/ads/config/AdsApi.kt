/*
 * Declares the Retrofit calls for ads: a raw GET to an arbitrary URL, a suspend ad fetch from
 * v4/ads and a suspend web search, the latter two also taking free-form extra parameters through a
 * query map.
 */
package app.ads.config

import com.quadarix.bobblesdk.core.api.BobbleResult
import com.quadarix.smart_suggestions.data.ad_models.CampaignAdsResponse
import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface AdsApi {

    /**
     * The absolute URL overrides the base URL, and a Unit body leaves only status and headers to
     * inspect.
     */
    @GET
    fun fetchUrl(@Url url: String, @Header("User-Agent") userAgent: String): Single<Response<Unit>>

    /**
     * Retrofit leaves out any targeting query passed as null, such as ageGroup or gender.
     */
    @GET("v4/ads")
    suspend fun fetchAds(
        @QueryMap params: Map<String, String>,
        @Query("ageGroup") ageGroup: String?,
        @Query("gender") gender: String?,
        @Query("age") age: String?,
        @Query("category") category: String?,
        @Query("packageName") packageName: String,
        @Query("placementId") placementId: String,
        @Query("adServerVersion") adServerVersion: String
    ): BobbleResult<CampaignAdsResponse>

    @GET("websearch")
    suspend fun fetchWebSearch(
        @QueryMap params: Map<String, String>
    ): BobbleResult<WebSearchResult>
}
