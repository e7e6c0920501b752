/*
 * Downloads a URL to disk through a lazily built Retrofit service whose client copies the SDK's
 * OkHttp settings but drops the cache and uses longer timeouts. downloadFile fetches the whole
 * body or a Range of it and streams it into a temp file in destPath. It renames that file to
 * filename only after a complete copy and reports failures as DownloadException. getTotalBytes
 * reads Content-Length from a HEAD request.
 */
package com.quadarix.bobblesdk.core.api

import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.BobbleDispatcher
import com.quadarix.bobblesdk.core.utils.FileUtil
import retrofit2.Retrofit
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.withContext

internal object CoreRetrofitClient {

    /**
     * Built on first use, so BobbleCoreSDK must already hold its client and base URL; Retrofit
     * requires a base URL ending in a slash.
     */
    private val apiService: CoreApiService by lazy {
        val okHttpClient = BobbleCoreSDK.okHttpClient.newBuilder()
            .cache(null)
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .callTimeout(2, TimeUnit.MINUTES)
            .build()

        Retrofit.Builder()
            .baseUrl("${BobbleCoreSDK.crossAppInterface.baseUrl()}/")
            .client(okHttpClient)
            .build()
            .create(CoreApiService::class.java)
    }

    suspend fun downloadFile(url: String, destPath: String, filename: String, range: String? = null): Result<Unit> {
        val response = runCatching {
            if (range == null) apiService.download(url) else apiService.downloadInRange(url, range)
        }.getOrElse { return Result.failure(DownloadException(it)) }
        // Retrofit gives no body for non-2xx responses, so an HTTP error becomes a
        // DownloadException carrying the response.
        val body = response.body() ?: return Result.failure(DownloadException(response))
        var input: InputStream? = null
        // OkHttp gives -1 when the length is unknown; this value is only used in failure stats.
        val fileSize = body.contentLength()
        var bytesCopied = 0L
        val tmpFileName = "temp_$filename.tmp"
        return withContext(BobbleDispatcher.downloadWork) {
            try {
                val stream = body.byteStream() ?: return@withContext Result.failure(DownloadException("Null response byte stream"))
                input = stream
                FileOutputStream(File(destPath, tmpFileName)).use { output ->
                    val buffer = ByteArray(128 * 1024)
                    var read = 0
                    while (stream.read(buffer).also { read = it } != -1) {
                        output.write(buffer, 0, read)
                        bytesCopied += read
                    }
                    output.flush()
                }
            } catch (e: Exception) {
                // Partial progress is reported, e.g. 3145728 of 10485760 bytes, and the partial
                // temp file is deleted.
                val stats = DownloadStats(bytesDownloaded = bytesCopied, totalBytesCount = fileSize)
                FileUtil.delete(File(destPath, tmpFileName))
                return@withContext Result.failure(
                    DownloadException(
                        error = e,
                        downloadStats = stats
                    )
                )
            } finally {
                input?.close()
            }
            FileUtil.rename(FileUtil.join(destPath, tmpFileName), FileUtil.join(destPath, filename))
            return@withContext Result.success(Unit)
        }
    }

    suspend fun getTotalBytes(url: String): Long {
        return try {
            val response = apiService.getTotalBytes(url)
            // -1 means unknown size: a missing or non-numeric header, or any failure.
            response.headers()["Content-Length"]?.toLongOrNull() ?: -1
        } catch (e: Throwable) {
            -1
        }
    }
}
