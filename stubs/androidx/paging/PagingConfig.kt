/*
 * Stand-in for AndroidX Paging 3 (androidx.paging:paging-runtime), which no registry serves here: the
 * members the project calls, written from its callers. Pages are really loaded from the PagingSource,
 * on demand as the adapter shows items near the loaded ends.
 */
package androidx.paging

class PagingConfig @JvmOverloads constructor(
    @JvmField val pageSize: Int,
    @JvmField val prefetchDistance: Int = pageSize,
    @JvmField val enablePlaceholders: Boolean = true,
    @JvmField val initialLoadSize: Int = pageSize * 3,
    @JvmField val maxSize: Int = MAX_SIZE_UNBOUNDED
) {
    companion object {
        const val MAX_SIZE_UNBOUNDED = Int.MAX_VALUE
    }
}
