/*
 * Converts string maps, string lists, impression tracker lists, dates and mood values to and from
 * stored string or long forms, using the app's shared Gson for JSON. Blank input parses to an
 * empty mutable collection. A null collection serializes to an empty string, which parses back as
 * empty, so null becomes empty after a round trip.
 */
package app.keyboard

import com.google.gson.reflect.TypeToken
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobbleapp.model.ImpressionTracker
import com.quadarix.bobbleapp.roomDB.model.MoodType
import java.util.Date
import app.util.ConditionUtils

class TypeConverters {

    /**
     * Each TypeToken subclass captures a generic type that would otherwise be erased at runtime,
     * so Gson can build the right collection element types.
     */
    private class StringMapTypeToken : TypeToken<HashMap<String?, String?>?>()
    private class ImpressionListTypeToken : TypeToken<List<ImpressionTracker?>?>()
    private class StringListTypeToken : TypeToken<List<String>?>()

    fun parseStringMap(string: String?): HashMap<String, String> {
        if (ConditionUtils.isBlank(string)) {
            return HashMap()
        }
        val type = StringMapTypeToken().type
        return BobbleApp.getInstance().gson.fromJson<HashMap<String, String>>(string, type)
    }

    fun parseImpressionTrackers(string: String?): MutableList<ImpressionTracker> {
        if (ConditionUtils.isBlank(string)) {
            return ArrayList()
        }
        val type = ImpressionListTypeToken().type
        return BobbleApp.getInstance().gson.fromJson<MutableList<ImpressionTracker>>(string, type)
    }

    fun parseStringList(string: String?): MutableList<String> {
        if (ConditionUtils.isBlank(string)) {
            return ArrayList()
        }
        val type = StringListTypeToken().type
        return BobbleApp.getInstance().gson.fromJson<MutableList<String>>(string, type)
    }

    /**
     * A null date stays null. Otherwise the value is epoch milliseconds.
     */
    fun dateToLong(date: Date?): Long? {
        if (date == null) return null
        else return date.time
    }

    fun moodToString(mood: MoodType): String {
        return mood.name
    }

    fun stringMapToJson(hashMap: HashMap<String?, String?>?): String? {
        if (hashMap == null) {
            return ""
        }
        return BobbleApp.getInstance().gson.toJson(hashMap)
    }

    fun impressionTrackersToJson(impressionTracker: MutableList<ImpressionTracker?>?): String? {
        if (impressionTracker == null) {
            return ""
        }
        return BobbleApp.getInstance().gson.toJson(impressionTracker)
    }

    fun stringListToJson(list: MutableList<String?>?): String {
        if (list == null) {
            return ""
        }
        return BobbleApp.getInstance().gson.toJson(list)
    }

    /**
     * valueOf throws IllegalArgumentException for any string that is not an exact MoodType name.
     * moodToString stores name, so its output always converts back.
     */
    fun stringToMood(mood: String): MoodType {
        return MoodType.valueOf(mood)
    }
}
