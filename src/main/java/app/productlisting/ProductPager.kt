/*
 * Builds a paged flow of products for a detected intent by wrapping ProductPageSource in a Pager.
 */
package app.productlisting

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.superapp.SuperAppRepository
import com.quadarix.super_app_module.data.models.DetectedIntent
import com.quadarix.super_app_module.data.models.Product
import kotlinx.coroutines.flow.Flow

class ProductPager {

    companion object

    fun fetchProducts(repository: SuperAppRepository, body: DetectedIntent): Flow<PagingData<Product>> {
        // A factory is passed instead of one instance, because Pager needs a fresh source after
        // each invalidation or refresh.
        val pagingSourceFactory = {ProductPageSource(
            repository,
            body
        )}
        return Pager(
            config = getPaginationConfig(),
            pagingSourceFactory = pagingSourceFactory
        ).flow
    }


    private fun getPaginationConfig() : PagingConfig {
        // With placeholders off, unloaded positions never appear as null items in the list.
        return PagingConfig(
            pageSize = 1,
            enablePlaceholders = false
        )
    }
}
