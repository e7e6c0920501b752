/*
 * Converts values Room cannot store directly into columns it can: dates become epoch-millisecond
 * longs, and string maps and string lists become JSON text. Every JSON step goes through the
 * shared Gson instance from BobbleCoreSDK.
 */
package com.quadarix.bobblesdk.core.room

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.utils.It
import java.util.Date

class GeneralConverters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun hashMapToString(hashMap: HashMap<String, String>?): String? {
        // A null map is written as an empty string, not as SQL NULL.
        hashMap ?: return ""
        return BobbleCoreSDK.getGson().toJson(hashMap)
    }

    @TypeConverter
    fun stringToHashMap(string: String?): HashMap<String, String> {
        if (It.isEmpty(string)) return HashMap()
        // The anonymous TypeToken subclass keeps the generic arguments that erasure would drop, so
        // Gson can rebuild a String-to-String map.
        val type = object : TypeToken<HashMap<String, String>>() {}.type
        return BobbleCoreSDK.getGson().fromJson(string, type)
    }

    @TypeConverter
    fun listOfStringToString(list: List<String>?): String {
        list ?: return ""
        return BobbleCoreSDK.getGson().toJson(list)
    }

    @TypeConverter
    fun stringToListOfString(string: String?): List<String> {
        if (It.isEmpty(string)) return ArrayList()
        val type = object : TypeToken<List<String>>() {}.type
        return BobbleCoreSDK.getGson().fromJson(string, type)
    }
}
