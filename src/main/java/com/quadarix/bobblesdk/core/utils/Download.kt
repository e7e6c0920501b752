package com.quadarix.bobblesdk.core.utils

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.api.CoreRetrofitClient
import java.util.concurrent.PriorityBlockingQueue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Pending downloads, lowest priority value first. Each queued resource starts one worker on
 * [BobbleDispatcher.download], which takes the first resource in the queue, so at most that
 * dispatcher's parallelism run at once and waiting ones start in priority order.
 */
private val downloadQueue = PriorityBlockingQueue<PrioritizedResource>()
private val downloadScope = CoroutineScope(BobbleDispatcher.download + SupervisorJob())

/**
 * Downloads [url] into [path]/[fileName] (a [range] asks for part of the file), or with
 * [DownloadLibrary.GLIDE] into Glide's disk cache, and suspends until it is done.
 */
suspend fun download(
    url: String,
    path: String,
    fileName: String,
    priority: Int,
    range: String? = null,
    library: DownloadLibrary = DownloadLibrary.DEFAULT,
    glidePriority: Priority = Priority.NORMAL
): Result<Unit> {
    val resource = PrioritizedResource(url, path, fileName, priority, range, library, CompletableDeferred(), glidePriority)
    downloadQueue.add(resource)
    downloadScope.launch {
        val next = downloadQueue.poll() ?: return@launch
        next.deferred.complete(runCatching { downloadNow(next) }.getOrElse { Result.failure(it) })
    }
    return resource.deferred.await()
}

private suspend fun downloadNow(resource: PrioritizedResource): Result<Unit> = when (resource.library) {
    DownloadLibrary.GLIDE -> {
        Glide.with(BobbleCoreSDK.applicationContext).downloadOnly().load(resource.url)
            .priority(resource.glidePriority).submit().get()
        Result.success(Unit)
    }
    else -> CoreRetrofitClient.downloadFile(resource.url, resource.path, resource.fileName, resource.range)
}
