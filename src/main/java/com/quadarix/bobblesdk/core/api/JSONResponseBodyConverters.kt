/*
 * Retrofit converters that read the whole response body as one string and parse it with org.json
 * into a JSONObject or a JSONArray. Each converter is shared through its INSTANCE.
 */
package com.quadarix.bobblesdk.core.api

import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

class JSONResponseBodyConverters private constructor() {
    class JSONObjectResponseBodyConverter : Converter<ResponseBody, JSONObject> {
        override fun convert(value: ResponseBody): JSONObject {
            // string() reads the entire body into memory. Text that does not parse as a JSON
            // object makes org.json throw JSONException.
            return JSONObject(value.string())
        }

        companion object {
            val INSTANCE = JSONObjectResponseBodyConverter()
        }
    }

    class JSONArrayResponseBodyConverter : Converter<ResponseBody, JSONArray> {
        override fun convert(value: ResponseBody): JSONArray {
            return JSONArray(value.string())
        }

        companion object {
            val INSTANCE = JSONArrayResponseBodyConverter()
        }
    }
}
