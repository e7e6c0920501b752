/*
 * A download failure carrying the underlying error and optional progress; its message is a
 * JSON-style string that shows -1 when stats are absent.
 */
package com.quadarix.bobblesdk.core.api

import retrofit2.HttpException
import retrofit2.Response

class DownloadException(val error: Throwable, val downloadStats: DownloadStats? = null): Exception(error) {

    constructor(errorMsg: String): this(error = Exception(errorMsg))
    constructor(response: Response<*>): this(error = HttpException(response))

    override val cause: Throwable
        get() = error

    /**
     * super.message comes from Exception(error), which takes the wrapped error's toString.
     */
    override val message: String?
        get() = """{"errorMsg":"${super.message}", "bytesDownloaded": ${downloadStats?.bytesDownloaded ?: -1}, "totalBytesCount": ${downloadStats?.totalBytesCount ?: -1}}"""
}
