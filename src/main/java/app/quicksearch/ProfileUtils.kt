/*
 * Reads profile details for the current user on the IO dispatcher. Each function returns a pair of
 * nullable strings, which is (null, null) whenever a step throws or nothing is found. One function
 * derives an age from a stored birth date and pairs it with the profile's language. The other
 * takes the age group and gender from the user's own head in the head SDK.
 */
package app.quicksearch

import app.dao.UserProfileDao
import com.quadarix.bobbleapp.BobbleApp
import com.quadarix.bobblesdk.core.interfaces.head.BobbleHeadManager
import com.quadarix.bobblesdk.core.model.HeadCategory
import com.quadarix.bobblesdk.core.utils.parseOrNull
import com.quadarix.bobblesdk.headcreation.sdk.BobbleHeadSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import app.util.ProfileKeys
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

suspend fun getUserAgeAndGender(): Pair<String?, String?> = withContext(Dispatchers.IO) {
    runCatching {
        val id = BobbleApp.getInstance().bobblePrefs.cloudAccountId.get()
        // Falls back to the profile stored under ProfileKeys.maxLongMinusOne when the account id
        // has none.
        val userProfile = UserProfileDao.getUserProfile(id)
            ?: UserProfileDao.getUserProfile(ProfileKeys.maxLongMinusOne)
        if (userProfile != null) {
            val age =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parseOrNull(userProfile.content)
                    ?.run {
                        val birthCalendar = Calendar.getInstance()
                        birthCalendar.time = this
                        val birthYear = birthCalendar.get(Calendar.YEAR)
                        // Subtracts calendar years only, ignoring month and day. A birth year
                        // later than the current year gives a negative age, which is clamped to 0
                        // below.
                        Calendar.getInstance().get(Calendar.YEAR) - birthYear
                    }
            Pair(
                age?.coerceAtLeast(0)?.toString(),
                userProfile.language
            )
        } else
            null
    }.getOrNull() ?: Pair<String?, String?>(null, null)
}

suspend fun getUserAgeGroupAndGender(): Pair<String?, String?> = withContext(Dispatchers.IO) {
    runCatching {
        val config =
            BobbleHeadManager.Config().withHeadCategories(HeadCategory.SELF)
        // Waits for the first emission of the head stream, which fails if the stream completes
        // empty, and takes its first head. Empty age group or gender strings become null.
        BobbleHeadSDK.headManager.getBobbleHeads(
            config
        ).firstOrError().await().getOrNull(0)
    }.getOrNull().run { Pair(this?.ageGroup?.takeIf { it.isNotEmpty() }, this?.gender?.takeIf { it.isNotEmpty() }) }
}
