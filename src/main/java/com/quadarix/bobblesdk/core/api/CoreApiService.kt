/*
 * Retrofit endpoints for file downloads: a full GET, a HEAD read only for its headers, and a GET
 * with a Range header, with @Streaming keeping bodies out of memory.
 */
package com.quadarix.bobblesdk.core.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.Header
import retrofit2.http.Streaming
import retrofit2.http.Url

internal interface CoreApiService {

    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

    @Streaming
    @HEAD
    suspend fun getTotalBytes(@Url url: String): Response<Void>

    @Streaming
    @GET
    suspend fun downloadInRange(@Url url: String, @Header("Range") range: String): Response<ResponseBody>
}
