/*
 * Runs content work on a fixed pool sized to the available processor count. Core and maximum sizes
 * are equal, so the pool never grows past that count. The companion builds one shared pool and
 * exposes it as a coroutine dispatcher through getScope(). An RxJava scheduler over the same pool
 * is also built.
 */
package com.quadarix.bobblesdk.content.executor

import com.quadarix.bobblesdk.core.executor.PriorityThreadFactory
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ContentExecutor internal constructor(
    maxNumThreads: Int,
    threadFactory: ThreadFactory
) :
    ThreadPoolExecutor(
        maxNumThreads,
        maxNumThreads, 0L, TimeUnit.MILLISECONDS,
        TaskQueue(), threadFactory
    ) {
    // Queue that hands out the most recently offered task first
    private class TaskQueue : LinkedBlockingDeque<Runnable>() {
        override operator fun contains(element: Runnable): Boolean {
            return super.contains(element)
        }

        /**
         * ThreadPoolExecutor enqueues through offer and its workers take from the head, so
         * offering at the head makes the newest task the next one run. The deque has no capacity
         * bound, so offer does not fail and the pool never tries to start extra threads.
         */
        override fun offer(e: Runnable): Boolean {
            return offerFirst(e)
        }

        override fun remove(element: Runnable): Boolean {
            return super.remove(element)
        }
    }

    companion object {
        private val sharedInstance = ContentExecutor(Runtime.getRuntime().availableProcessors(), PriorityThreadFactory("content", 0))
        private val scheduler = Schedulers.from(sharedInstance)
        private val scope = sharedInstance.asCoroutineDispatcher()
        fun getScope(): ExecutorCoroutineDispatcher = scope
    }
}
