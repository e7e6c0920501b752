/*
 * Supplies two coroutine dispatchers for downloads, each capped at five concurrent tasks.
 */
package com.quadarix.bobblesdk.core.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors

object BobbleDispatcher {
    private const val MAX_DOWNLOAD_THREADS = 5

    @OptIn(ExperimentalCoroutinesApi::class)
    val download: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(MAX_DOWNLOAD_THREADS)

    val downloadWork: ExecutorCoroutineDispatcher =
        Executors.newFixedThreadPool(MAX_DOWNLOAD_THREADS).asCoroutineDispatcher()
}
