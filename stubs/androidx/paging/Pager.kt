/*
 * Stand-in for AndroidX Paging 3 (androidx.paging:paging-runtime), which no registry serves here: the
 * members the project calls, written from its callers. Pages are really loaded from the PagingSource,
 * on demand as the adapter shows items near the loaded ends.
 */
package androidx.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class Pager<Key : Any, Value : Any> @JvmOverloads constructor(
    config: PagingConfig,
    initialKey: Key? = null,
    pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    /** A new generation each time the current PagingSource is invalidated (a refresh). */
    @Suppress("UNCHECKED_CAST")
    val flow: Flow<PagingData<Value>> = flow {
        var key = initialKey
        while (true) {
            val fetcher = PageFetcher(pagingSourceFactory(), config, key)
            emit(PagingData<Value>(fetcher, null) { it as Value })
            fetcher.invalidated.await()
            key = fetcher.refreshKey()
        }
    }
}
