/*
 * Describes one download job: URL, target path and file name, an optional range, the library to
 * use, and a CompletableDeferred carrying its Result.
 */
package com.quadarix.bobblesdk.core.utils

import com.bumptech.glide.Priority
import kotlinx.coroutines.CompletableDeferred

/**
 * A resource to be downloaded, ordered by its priority*/
data class PrioritizedResource(
    val url: String,
    val path: String,
    val fileName: String,
    val priority: Int,
    val range: String?,
    val library: DownloadLibrary,
    val deferred: CompletableDeferred<Result<Unit>>,
    val glidePriority: Priority = Priority.NORMAL
) : Comparable<PrioritizedResource> {
    /**
     * Only priority is compared, so natural order is ascending (2 before 5), and two jobs with
     * equal priority compare as 0 even though data-class equals differs.
     */
    override fun compareTo(other: PrioritizedResource): Int {
        return this.priority.compareTo(other.priority)
    }
}
