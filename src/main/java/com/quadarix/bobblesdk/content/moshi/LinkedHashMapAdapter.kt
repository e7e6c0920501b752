/*
 * Lets Moshi read and write string-to-string maps as LinkedHashMap for any declaration tagged with
 * LinkedHashMapAnnotation, keeping the key order of the parsed map.
 */
package com.quadarix.bobblesdk.content.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class LinkedHashMapAdapter {
    @FromJson
    @LinkedHashMapAnnotation
    fun hashMapToLinkedHashMap(value: Map<String, String>): LinkedHashMap<String, String> {
        return LinkedHashMap(value)
    }

    @ToJson
    fun linkedHashMapToHashMap(@LinkedHashMapAnnotation value: LinkedHashMap<String, String>): Map<String, String> {
        return value
    }
}
