/*
 * Loads numbered pages of products from the repository for one detected intent and feeds them to
 * the paging library. Each load requests a page size set in config. A successful response becomes
 * a page with neighbouring keys, while HTTP failures and thrown errors become error results. Every
 * outcome is logged against the intent's first keyword.
 */
package app.productlisting

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.superapp.SuperAppRepository
import com.quadarix.bobblesdk.core.utils.BLog
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.Product
import com.quadarix.super_app_module.data.prefs.SuperAppConfigPrefs
import com.quadarix.super_app_module.domain.SuperAppEventLogger

class ProductPageSource(
    private val repository: SuperAppRepository,
    private val body: DetectedIntent
) : PagingSource<Int, Product>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Product> {
        // Page numbers start at 1; a missing or zero key loads the first page
        val position = if (params.key == 0) 1 else params.key ?: 1

        return try {
            //call fetch products
            BLog.d("load: $body")
            // The request size comes from stored config on each load, not from params.loadSize.
            val limit = SuperAppConfigPrefs.getProductsPageLimit()
            val response = repository.fetchProducts(position, limit, body)
            if (response.isSuccessful) {
                val products: List<Product>? =
                    response.body()?.products

                SuperAppEventLogger.logProductListingSearchResponse(
                    body.keywords?.firstOrNull(),
                    "200"
                )
                // Example: key 3 returning items gives prevKey 2 and nextKey 4. An empty or null
                // product list sets nextKey to null, which stops forward paging.
                LoadResult.Page(
                    data = products ?: emptyList(),
                    prevKey = if (position == 1) null else position - 1,
                    nextKey = if (products.isNullOrEmpty()) null else position + 1
                )
            } else {
                // A non-success status becomes an error result whose message carries the HTTP
                // code. That result is what makes the retry row appear.
                val exception = Throwable("Something went wrong ${response.code()}")
                SuperAppEventLogger.logProductListingSearchResponse(
                    body.keywords?.firstOrNull(),
                    response.code().toString()
                )
                LoadResult.Error(exception)
            }

        } catch (exception: Throwable) {
            exception.printStackTrace()
            BLog.d("exception")
            // A thrown exception's message, or "null" if it has none, is logged in place of a
            // status code.
            SuperAppEventLogger.logProductListingSearchResponse(
                body.keywords?.firstOrNull(),
                exception.message.toString()
            )
            LoadResult.Error(exception)
        }
    }

    /**
     * Refresh restarts from the page holding the anchor. With prevKey 2 that page is 3; on the
     * first page (prevKey null, nextKey 2) it is 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Product>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }
}
