/*
 * Stores a list of Tracker objects in one Room column as JSON and reads it back, using the Gson
 * instance from BobbleCoreSDK.
 */
package com.quadarix.bobblesdk.core.room

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.quadarix.bobblesdk.core.BobbleCoreSDK
import com.quadarix.bobblesdk.core.model.Tracker
import com.quadarix.bobblesdk.core.utils.It

class ImpressionTrackerConverter {
    @TypeConverter
    fun stringToImpressionTracker(string: String?): List<Tracker>? {
        if (It.isEmpty(string)) return ArrayList()
        val type = object : TypeToken<List<Tracker?>?>() {}.type
        return BobbleCoreSDK.getGson().fromJson(string, type)
    }

    @TypeConverter
    fun impressionTrackerToString(tracker: List<Tracker>?): String? {
        // A null list is written as an empty string rather than SQL NULL.
        tracker ?: return ""
        return BobbleCoreSDK.getGson().toJson(tracker)
    }
}
