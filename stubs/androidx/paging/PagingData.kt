/*
 * Stand-in for AndroidX Paging 3 (androidx.paging:paging-runtime), which no registry serves here: the
 * members the project calls, written from its callers. Pages are really loaded from the PagingSource,
 * on demand as the adapter shows items near the loaded ends.
 */
package androidx.paging

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn

/**
 * One generation of paged data: the pages its PagingSource loads (or a fixed list), seen through
 * the transforms applied with [map].
 */
class PagingData<T : Any> internal constructor(
    internal val fetcher: PageFetcher<*, *>?,
    internal val staticItems: List<Any>?,
    internal val transform: suspend (Any) -> T
) {
    companion object {
        @JvmStatic
        fun <T : Any> empty(): PagingData<T> = from(emptyList())

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T : Any> from(data: List<T>): PagingData<T> = PagingData(null, data, { it as T })
    }
}

fun <T : Any, R : Any> PagingData<T>.map(transform: suspend (T) -> R): PagingData<R> {
    val previous = this.transform
    return PagingData(fetcher, staticItems) { transform(previous(it)) }
}

/** Keeps the latest generation in [scope], so that new collectors get it again. */
fun <T : Any> Flow<PagingData<T>>.cachedIn(scope: CoroutineScope): Flow<PagingData<T>> =
    shareIn(scope, SharingStarted.Lazily, 1)

/** The source side of one generation. */
internal class PageFetcher<Key : Any, Value : Any>(
    val source: PagingSource<Key, Value>,
    val config: PagingConfig,
    val initialKey: Key?
) {
    val pages = ArrayList<PagingSource.LoadResult.Page<Key, Value>>()
    val invalidated = CompletableDeferred<Unit>()
    @Volatile
    var lastAccessed: Int? = null

    init {
        source.registerInvalidatedCallback { invalidated.complete(Unit) }
    }

    fun refreshKey(): Key? = if (pages.isEmpty()) initialKey
    else source.getRefreshKey(PagingState(pages.toList(), lastAccessed, config, 0))

    suspend fun loadRefresh() = source.load(PagingSource.LoadParams.Refresh(initialKey, config.initialLoadSize, config.enablePlaceholders))

    suspend fun loadAppend(): PagingSource.LoadResult<Key, Value> =
        source.load(PagingSource.LoadParams.Append(pages.last().nextKey!!, config.pageSize, config.enablePlaceholders))

    suspend fun loadPrepend(): PagingSource.LoadResult<Key, Value> =
        source.load(PagingSource.LoadParams.Prepend(pages.first().prevKey!!, config.pageSize, config.enablePlaceholders))

    fun hasNext() = pages.isNotEmpty() && pages.last().nextKey != null

    fun hasPrevious() = pages.isNotEmpty() && pages.first().prevKey != null
}
