/*
 * Shows the story-of-the-day notification only when storage is accessible, a story exists and the
 * configured interval has passed since the last one. Any exception is caught and printed, so
 * callers never see a failure.
 */
package app.story

import android.content.Context
import android.os.Bundle
import app.prefs.YearlyReviewPrefs
import app.share.StatCardManager
import com.quadarix.bobbleapp.BobbleApp
import app.util.AppUtils2
import app.util.NotificationHelper
import java.util.concurrent.TimeUnit

object StoryOfTheDayNotifier {
    fun showStoryOfTheDayNotification(context: Context) {
        try {
            val prefs = YearlyReviewPrefs.getInstance()
            val currentDisplay = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
            val lastDisplay = prefs.storyLastNotificationDisplay
            if (!AppUtils2.canAccessStorage(context)) {
                return
            }
            // Times are in seconds. A stored value of 0 means never shown, so the interval check
            // is skipped.
            if (lastDisplay > 0 && (currentDisplay - lastDisplay) < prefs.storyNotificationDisplayInterval) {
                return
            }
            if (!StatCardManager.hasStoryOfTheDay()) {
                return
            }

            // The timestamp is saved before posting, so a post that throws still counts toward the
            // interval.
            prefs.storyLastNotificationDisplay = currentDisplay
            val data = Bundle()
            data.putString("category", "StoryOfTheDayNotification")
            data.putString("type", "StoryOfTheDay")
            NotificationHelper.handleNotification(BobbleApp.getInstance(), data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
