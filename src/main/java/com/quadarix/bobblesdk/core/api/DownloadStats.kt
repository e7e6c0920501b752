/*
 * Bytes copied before a download failed and the expected total, -1 if unknown.
 */
package com.quadarix.bobblesdk.core.api

data class DownloadStats(val bytesDownloaded: Long, val totalBytesCount: Long)
