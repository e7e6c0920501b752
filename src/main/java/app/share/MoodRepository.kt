package app.share

import com.quadarix.bobbleapp.roomDB.BobbleRoomDB
import com.quadarix.bobbleapp.roomDB.model.MoodData
import java.util.Calendar

/**
 * The moods recorded in the last week, which the "what's my mood" card sums up.
 */
object MoodRepository {
    fun getMoods(): List<MoodData> {
        val weekBefore = Calendar.getInstance()
        weekBefore.add(Calendar.DATE, -7)
        return BobbleRoomDB.getInstance().getMoodDao().getBetween(weekBefore.time, Calendar.getInstance().time)
    }
}
