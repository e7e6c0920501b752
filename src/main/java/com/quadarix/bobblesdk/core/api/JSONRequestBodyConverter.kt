/*
 * Retrofit converter that sends any value as a UTF-8 text/plain request body built from its
 * toString(), so a JSONObject goes out as its JSON text.
 */
package com.quadarix.bobblesdk.core.api

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Converter

class JSONRequestBodyConverter<T> private constructor() : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        return value
            .toString()
            .toRequestBody(MEDIA_TYPE)
    }

    companion object {
        private val MEDIA_TYPE =
            "text/plain; charset=UTF-8".toMediaType()

        val INSTANCE = JSONRequestBodyConverter<Any>()
    }
}
