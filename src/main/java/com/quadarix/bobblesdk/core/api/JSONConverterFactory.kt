/*
 * A Retrofit converter factory for org.json bodies. JSONObject and JSONArray request bodies share
 * one converter, and responses get an object or array converter according to the declared type.
 * For any other type it returns null, which lets Retrofit try the next registered factory.
 */
package com.quadarix.bobblesdk.core.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class JSONConverterFactory private constructor() : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return if (type == JSONObject::class.java || type == JSONArray::class.java) {
            JSONRequestBodyConverter.INSTANCE
        } else null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        if (type == JSONObject::class.java) {
            return JSONResponseBodyConverters.JSONObjectResponseBodyConverter.INSTANCE
        }
        return if (type == JSONArray::class.java) {
            JSONResponseBodyConverters.JSONArrayResponseBodyConverter.INSTANCE
        } else null
    }

    companion object {
        /**
         * This is the only way to get an instance because the constructor is private; pass the
         * result to Retrofit.Builder.addConverterFactory.
         */
        fun create(): JSONConverterFactory {
            return JSONConverterFactory()
        }
    }
}
