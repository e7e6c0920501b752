package contacts.fetch

import app.ads.config.fetchWebSearch
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.BobbleResult
import com.quadarix.smart_suggestions.data.ad_models.WebSearchResult
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * The trending web searches fetched when the keyboard opens in an app, so the quick search can show
 * them without waiting. The last successful result stays until a newer one arrives.
 */
object RecentWebSearchCache {
    private var request: Deferred<BobbleResult<WebSearchResult>>? = null
    private var result: WebSearchResult? = null

    fun cache(packageName: String?) {
        request = BobbleCoreSDK.applicationScope.async {
            runCatching { fetchWebSearch(packageName, "") }
                .getOrElse { BobbleResult.failure<WebSearchResult>(it) }
                .also { response -> response.getOrNull()?.let { result = it } }
        }
    }

    fun cachedRequest(): Deferred<BobbleResult<WebSearchResult>>? = request

    fun cachedResult(): WebSearchResult? = result
}
