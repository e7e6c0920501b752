/*
 * Stand-in for AndroidX Paging 3 (androidx.paging:paging-runtime), which no registry serves here: the
 * members the project calls, written from its callers. Pages are really loaded from the PagingSource,
 * on demand as the adapter shows items near the loaded ends.
 */
package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext

/**
 * Shows the items of the PagingData last submitted, loading the next (or previous) page when an
 * item within prefetchDistance of a loaded end is shown.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder> @JvmOverloads constructor(
    @Suppress("unused") private val diffCallback: DiffUtil.ItemCallback<T>,
    private val mainDispatcher: CoroutineContext = Dispatchers.Main,
    private val workerDispatcher: CoroutineContext = Dispatchers.IO
) : RecyclerView.Adapter<VH>() {

    private val items = ArrayList<T>()
    private var session: Session? = null
    private val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()
    private val states = MutableStateFlow(
        combined(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false))
    )

    val loadStateFlow: Flow<CombinedLoadStates> = states

    /** Shows this generation; suspends until the next one is submitted (the caller is cancelled). */
    suspend fun submitData(pagingData: PagingData<T>) {
        withContext(mainDispatcher) {
            coroutineScope {
                val current = Session(pagingData, this)
                session = current
                current.start()
                awaitCancellation()
            }
        }
    }

    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        lifecycle.coroutineScope.launch { submitData(pagingData) }
    }

    fun retry() {
        session?.retry()
    }

    fun refresh() {
        session?.pagingData?.fetcher?.source?.invalidate()
    }

    protected fun getItem(position: Int): T? {
        session?.onAccess(position)
        return items.getOrNull(position)
    }

    fun peek(index: Int): T? = items.getOrNull(index)

    override fun getItemCount(): Int = items.size

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.add(listener)
        listener(states.value)
    }

    fun removeLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.remove(listener)
    }

    fun withLoadStateHeader(header: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { header.loadState = it.prepend }
        return ConcatAdapter(header, this)
    }

    fun withLoadStateFooter(footer: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener { footer.loadState = it.append }
        return ConcatAdapter(this, footer)
    }

    fun withLoadStateHeaderAndFooter(header: LoadStateAdapter<*>, footer: LoadStateAdapter<*>): ConcatAdapter {
        addLoadStateListener {
            header.loadState = it.prepend
            footer.loadState = it.append
        }
        return ConcatAdapter(header, this, footer)
    }

    private fun combined(refresh: LoadState, prepend: LoadState, append: LoadState) =
        CombinedLoadStates(refresh, prepend, append, LoadStates(refresh, prepend, append), null)

    private fun publish(refresh: LoadState, prepend: LoadState, append: LoadState) {
        val value = combined(refresh, prepend, append)
        if (value == states.value) return
        states.value = value
        listeners.forEach { it(value) }
    }

    private enum class Kind { REFRESH, PREPEND, APPEND }

    private inner class Session(val pagingData: PagingData<T>, val scope: CoroutineScope) {
        private var refresh: LoadState = LoadState.NotLoading(false)
        private var prepend: LoadState = LoadState.NotLoading(false)
        private var append: LoadState = LoadState.NotLoading(false)
        private var loading = false
        private var failed: Kind? = null

        @Suppress("UNCHECKED_CAST")
        private val fetcher = pagingData.fetcher as PageFetcher<Any, Any>?

        suspend fun start() {
            if (fetcher == null) {
                val shown = pagingData.staticItems.orEmpty().map { pagingData.transform(it) }
                replaceAll(shown)
                refresh = LoadState.NotLoading(true)
                prepend = LoadState.NotLoading(true)
                append = LoadState.NotLoading(true)
                update()
                return
            }
            load(Kind.REFRESH)
        }

        fun retry() {
            val kind = failed ?: return
            scope.launch { load(kind) }
        }

        fun onAccess(position: Int) {
            val fetcher = fetcher ?: return
            fetcher.lastAccessed = position
            if (loading || failed != null) return
            val distance = fetcher.config.prefetchDistance.coerceAtLeast(1)
            if (position >= items.size - distance && fetcher.hasNext()) {
                loading = true
                scope.launch { load(Kind.APPEND) }
            } else if (position < distance && fetcher.hasPrevious()) {
                loading = true
                scope.launch { load(Kind.PREPEND) }
            }
        }

        private suspend fun load(kind: Kind) {
            val fetcher = fetcher ?: return
            loading = true
            failed = null
            when (kind) {
                Kind.REFRESH -> refresh = LoadState.Loading
                Kind.PREPEND -> prepend = LoadState.Loading
                Kind.APPEND -> append = LoadState.Loading
            }
            update()
            val result = try {
                withContext(workerDispatcher) {
                    when (kind) {
                        Kind.REFRESH -> fetcher.loadRefresh()
                        Kind.PREPEND -> fetcher.loadPrepend()
                        Kind.APPEND -> fetcher.loadAppend()
                    }
                }
            } catch (e: Exception) {
                if (e is kotlinx.coroutines.CancellationException) throw e
                PagingSource.LoadResult.Error<Any, Any>(e)
            }
            when (result) {
                is PagingSource.LoadResult.Page -> {
                    val shown = result.data.map { pagingData.transform(it) }
                    when (kind) {
                        Kind.REFRESH -> {
                            fetcher.pages.clear()
                            fetcher.pages.add(result)
                            replaceAll(shown)
                            refresh = LoadState.NotLoading(false)
                            prepend = LoadState.NotLoading(result.prevKey == null)
                            append = LoadState.NotLoading(result.nextKey == null)
                        }
                        Kind.PREPEND -> {
                            fetcher.pages.add(0, result)
                            items.addAll(0, shown)
                            notifyItemRangeInserted(0, shown.size)
                            prepend = LoadState.NotLoading(result.prevKey == null)
                        }
                        Kind.APPEND -> {
                            fetcher.pages.add(result)
                            val start = items.size
                            items.addAll(shown)
                            notifyItemRangeInserted(start, shown.size)
                            append = LoadState.NotLoading(result.nextKey == null)
                        }
                    }
                }
                is PagingSource.LoadResult.Error -> {
                    failed = kind
                    when (kind) {
                        Kind.REFRESH -> refresh = LoadState.Error(result.throwable)
                        Kind.PREPEND -> prepend = LoadState.Error(result.throwable)
                        Kind.APPEND -> append = LoadState.Error(result.throwable)
                    }
                }
            }
            loading = false
            update()
        }

        private fun replaceAll(shown: List<T>) {
            items.clear()
            items.addAll(shown)
            notifyDataSetChanged()
        }

        private fun update() {
            if (session === this) publish(refresh, prepend, append)
        }
    }
}
